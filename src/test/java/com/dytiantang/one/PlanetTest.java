package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.module.player.PlayDetailActvity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The planet deck (from the discover grid) holds the stand-in's titles; "next" swipes the top card away; the deck reloads as it runs low. */
public class PlanetTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        RankTest.tab(main, "f10").performClick();
        settle();
        Screens.up(Screens.find(main.getCurrentFragment().getView(), "星球"), FunctionEnterItemCardImpl.class).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommonFragmentActivity planet = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        settle();
        RecyclerView deck = planet.findViewById(R.id.recycler_view);
        // all ten stand-in titles, in random order
        assertEquals(10, deck.getAdapter().getItemCount());

        String first = top(deck);
        planet.findViewById(R.id.btn_next).performClick();
        settle();
        assertNotEquals(first, top(deck));
        assertEquals(9, deck.getAdapter().getItemCount());
        // two more: at seven cards left the next thirty are asked for
        planet.findViewById(R.id.btn_next).performClick();
        settle();
        planet.findViewById(R.id.btn_next).performClick();
        settle();
        assertEquals(17, deck.getAdapter().getItemCount());

        // a card shows its title's score and opens its play page
        String name = top(deck);
        PlanetMovie2CardImpl card = (PlanetMovie2CardImpl) deck.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(card.drama.getStars() + "分", ((TextView) card.findViewById(R.id.tv_movie_rating)).getText().toString());
        card.findViewById(R.id.layout_wrapper).performClick();
        Intent play = shadowOf(planet).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), play.getComponent().getClassName());
        assertEquals(card.drama.getId(), play.getIntExtra("movieId", 0));
        assertEquals(name, card.drama.getName());
    }

    private static String top(RecyclerView deck) {
        TextView name = deck.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_movie_name);
        assertTrue(name.isShown());
        return name.getText().toString();
    }
}
