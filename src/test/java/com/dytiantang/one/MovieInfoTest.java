package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.galvivo.MainTabActivity;
import com.galvivo.card.FeedIndexDynamicItemViewCard0;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.views.MovieInfoDialog;
import com.galvivo.views.widgets.RatingBar;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A long press on a title of the home grid shows its quick info; a tap on the cover opens its play page. */
public class MovieInfoTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        View home = main.getCurrentFragment().getView();
        // a long press on a card of the home grid (星海归途): held, then lifted
        View card = TitleTest.first(home, FeedIndexDynamicItemViewCard0.class);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        settle();
        card.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertNull(shadowOf(main).getNextStartedActivity()); // the long press took the touch: lifting opens no play page
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MovieInfoDialog && dialog.isShowing());
        View info = dialog.findViewById(R.id.layout_info);
        List<String> texts = Screens.texts(info);
        System.out.println("info: " + texts);
        // name, actors, score and brief of 101 from the stand-in; the director waits for a tap
        assertTrue(texts.containsAll(List.of("星海归途", "演员：林一, 周舟", "8.6分", "一艘迷航的货运飞船在星海中寻找回家的路。")));
        assertEquals(4.3f, ((RatingBar) info.findViewById(R.id.rating_movie)).getStar(), 0.001f); // 8.6 of 10
        assertFalse(texts.contains("导演：陈默"));
        info.performClick();
        assertTrue(Screens.texts(info).contains("导演：陈默"));

        dialog.findViewById(R.id.layout_wrapper).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("movieId", 0));
    }
}
