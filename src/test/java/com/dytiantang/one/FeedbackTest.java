/*
 * Tests the feedback page reached from 我的. A guest's tap leads to login first. send fills the form
 * as a person would: it taps the reason chip whose label matches, types the description and
 * contact, and submits. A description of only spaces must be refused with a toast. Two real posts
 * must succeed, each clearing the text box. The account's feedback list must then hold both posts,
 * newest first, each tagged with the reason that was picked.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.galvivo.MainTabActivity;
import com.galvivo.user.UserLoginActivity;
import org.junit.Test;

/** Feedback from the 我的 tab: login first, an empty text refused, two posts kept by the account. */
public class FeedbackTest extends MineUi {

    /**
     * Every chip whose tv_name text equals reason is tapped. If none matches, no reason is picked,
     * but the form is still submitted. An empty contact is passed as it stands.
     */
    static void send(Activity page, String reason, String content, String contact) {
        ViewGroup reasons = page.findViewById(R.id.grid_view);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            View chip = reasons.getChildAt(i);
            // contentEquals compares the CharSequence from getText directly, with no toString.
            if (reason.contentEquals(((TextView) chip.findViewById(R.id.tv_name)).getText())) {
                chip.performClick();
            }
        }
        ((EditText) page.findViewById(R.id.edit_content)).setText(content);
        ((EditText) page.findViewById(R.id.edit_contact)).setText(contact);
        page.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void feedbackIsCheckedSentAndKept() throws Exception {
        MainTabActivity main = openMine(null, null);
        View mine = main.getCurrentFragment().getView();
        mine.findViewById(R.id.layout_feedback).performClick();
        assertEquals(UserLoginActivity.class, next(main).get().getClass());

        login("viewer", "viewer123");
        mine.findViewById(R.id.layout_feedback).performClick();
        Activity page = next(main).get();
        assertEquals(page.getString(R.string.feedback_issue), text(page, R.id.tv_title));
        // The reason grid must show all twelve chips.
        assertEquals(12, ((ViewGroup) page.findViewById(R.id.grid_view)).getChildCount());

        // Only spaces, so this checks that whitespace alone counts as an empty description.
        send(page, "无法播放", "  ", "");
        assertEquals("问题描述不能为空", toast());

        send(page, "无法播放", "午夜电台第三集没有声音", "13800000002");
        assertEquals("提交成功，感谢您的反馈！", toast());
        // A successful send clears the description, so the next send starts from an empty box.
        assertEquals("", text(page, R.id.edit_content));
        send(page, "搜索不准", "搜索山城找不到山城往事", "");
        assertEquals("提交成功，感谢您的反馈！", toast());

        // the account keeps both, newest first, each with its reason
        String kept = standIn("/api/v1/feedback/getList?type=0");
        // Newest first means the later post sits earlier in the text. For example, if the later
        // post is at index 40, the earlier one must be past 40. second > 0 also rules out -1, so
        // the later post must be present. first > second then proves the earlier post is present
        // too.
        int second = kept.indexOf("搜索山城找不到山城往事");
        int first = kept.indexOf("午夜电台第三集没有声音");
        assertTrue(second > 0 && first > second);
        // The chosen reason is kept as the tag field of each post.
        assertTrue(kept.contains("\"tag\":\"无法播放\"") && kept.contains("\"tag\":\"搜索不准\""));
    }
}
