package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.player.BaseVideoPlayerView;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The short-video pager (from the discover grid) pages the stand-in's short videos; the one snapped into place plays in the shared player view. */
public class ShortVideoTest extends LaunchApp {
    @Test
    @Override
    public void launch() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        RankTest.tab(main, "f10").performClick();
        settle();
        Screens.up(Screens.find(main.getCurrentFragment().getView(), "短视频"), FunctionEnterItemCardImpl.class).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        CommonFragmentActivity shorts = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        settle();
        RecyclerView pager = shorts.findViewById(R.id.list);
        // the two short videos (typeId 40), newest id first
        assertEquals(2, ((RecyclerListAdapter) pager.getAdapter()).getItems().size());
        BaseVideoPlayerView player = playerOf(pager, 0);
        System.out.println("playing: " + player.getCurrentPlayUrl());
        assertEquals(serverUrl() + "/media/202/1.m3u8", player.getCurrentPlayUrl());

        // a swipe up snaps the next one into place: the same player view moves onto it and plays it
        pager.fling(0, 8000);
        settle();
        assertSame(player, playerOf(pager, 1));
        assertEquals(serverUrl() + "/media/201/1.m3u8", player.getCurrentPlayUrl());
        // past the last one there is nothing to snap to: it keeps playing
        pager.fling(0, 8000);
        settle();
        assertSame(player, playerOf(pager, 1));
        assertEquals(serverUrl() + "/media/201/1.m3u8", player.getCurrentPlayUrl());
    }

    private static BaseVideoPlayerView playerOf(RecyclerView pager, int position) {
        ViewGroup slot = pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_player);
        return (BaseVideoPlayerView) slot.getChildAt(0);
    }
}
