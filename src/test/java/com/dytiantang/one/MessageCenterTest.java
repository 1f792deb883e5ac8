package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.module.player.PlayDetailActvity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The message centre: unread counts, comment and feedback replies, reading one, all read; the badges drop. */
public class MessageCenterTest extends MineUi {

    static String dots(Activity center) {
        View comment = center.findViewById(R.id.v_dot_common_msg);
        View feedback = center.findViewById(R.id.v_dot_feedback_msg);
        return (comment.getVisibility() == View.VISIBLE ? text(center, R.id.v_dot_common_msg) : "-") + "/"
                + (feedback.getVisibility() == View.VISIBLE ? text(center, R.id.v_dot_feedback_msg) : "-");
    }

    @Test
    public void repliesAreListedAndReadAndTheBadgesDrop() throws Exception {
        // stubs/server/data/messages.json: two replies to demo's comment, one staff reply to demo's feedback
        MainTabActivity main = openMine("demo", "demo123");
        View mine = main.getCurrentFragment().getView();
        await(() -> mine.findViewById(R.id.v_msg).getVisibility() == View.VISIBLE); // the unread count comes on its own thread
        mine.findViewById(R.id.iv_msg).performClick();
        ActivityController<? extends Activity> center = next(main);
        assertEquals("2/1", dots(center.get()));

        // a comment reply, tapped: the play page of its title opens and the reply is read
        center.get().findViewById(R.id.tv_comment_msg).performClick();
        center.pause();
        Activity comments = next(center.get()).get();
        RecyclerView list = comments.findViewById(R.id.list);
        assertEquals("会员用户|观众", rows(list, R.id.tv_name));
        row(list, "观众").performClick();
        assertEquals(PlayDetailActvity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(View.INVISIBLE, row(list, "观众").findViewById(R.id.v_red_dot).getVisibility());
        center.resume();
        await(() -> "1/1".equals(dots(center.get())));

        // the feedback replies: the visible unread ones are marked read as the list loads
        center.get().findViewById(R.id.tv_feedback_msg).performClick();
        center.pause();
        Activity feedback = next(center.get()).get();
        RecyclerView replies = feedback.findViewById(R.id.list);
        assertEquals("纸飞机第二集播放到一半卡住", text(replies.getChildAt(0), R.id.tv_content));
        center.resume();
        await(() -> "1/-".equals(dots(center.get())));

        // all read: the last unread comment reply too; back on the tab the badge is gone
        center.get().findViewById(R.id.tv_title_more).performClick();
        await(() -> "-/-".equals(dots(center.get())));
        assertEquals(0.3f, center.get().findViewById(R.id.tv_title_more).getAlpha(), 0.01f);
        center.pause().stop();
        LaunchApp.main.pause().resume();
        await(() -> mine.findViewById(R.id.v_msg).getVisibility() == View.GONE);
    }
}
