/*
 * Checks watch history gathered from two sources. One record is saved on this device through
 * VideoRecordHelper. A later one is written straight to the account through DramaApi, stamped one
 * minute ahead. Both must show newest first, with their kept positions as mm:ss, on the 我的 tab's
 * history strip and on the history page. Edit mode then refuses a delete with nothing selected,
 * deletes one chosen row, and finally all rows. Each deletion is checked against the account's
 * record list.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaApi;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import app.api.ApiClient;
import app.store.VideoRecordHelper;
import org.junit.Test;

/** Watch history, from this device and from the account; edit mode deletes one, then all, here and on the server. */
public class HistoryTest extends MineUi {

    @Test
    public void historyShowsNewestFirstAndEditModeDeletesOneThenAll() throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        login("demo", "demo123");
        // watched here: the play page keeps what it plays through VideoRecordHelper (and sends it to the account)
        DramaBean star = ApiClient.getApi().getDramaDetail("101", new HashMap<>()).blockingFirst().getData();
        // 300 is the kept position in seconds, shown later as 05:00.
        VideoRecordHelper.saveRecordAsync(star, star.getVideos().get(0).getPath(), 300, 1200);
        // The save runs in the background and reaches the account asynchronously. The test polls
        // until the account's list names the title.
        await(() -> {
            try {
                return standIn("/api/v3/record/getList?username=demo").contains("星海归途");
            } catch (Exception e) {
                // A failed request counts as not there yet, so polling simply continues.
                return false;
            }
        });
        // watched later on another device of the same account
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
        // The 600 s position appears as 10:00. Title id 103 is 山城往事.
        DramaApi.getInstance().saveWatchRecord("demo", 600, later, "本地|x", 103, "", "山城往事", 0, 0, 1, "", null);

        // The tab tagged f1 is the one whose fragment holds the history strip read below.
        main.findViewById(R.id.main_tab_container).findViewWithTag("f1").performClick();
        settle();
        View mine = main.getCurrentFragment().getView();
        // The later-stamped record comes first.
        assertEquals("山城往事|星海归途", rows(mine.findViewById(R.id.history_recycle_view), R.id.tv_name));
        assertEquals("10:00|05:00", rows(mine.findViewById(R.id.history_recycle_view), R.id.tv_info));

        mine.findViewById(R.id.layout_record).performClick();
        Activity history = next(main).get();
        RecyclerView list = history.findViewById(R.id.list);
        assertEquals("山城往事|星海归途", rows(list, R.id.tv_name));
        String kept = rows(list, R.id.tv_info); // the kept positions, 600 s and 300 s
        // The row texts are the failure message, so a mismatch shows what was actually listed.
        assertTrue(kept, kept.contains("上次看到  10:00") && kept.contains("上次看到  05:00"));
        history.findViewById(R.id.iv_edit).performClick();
        settle();
        history.findViewById(R.id.tv_btn_delete).performClick();
        // Delete with nothing selected only shows this toast.
        assertEquals(history.getString(R.string.please_select_delete_record), toast());

        row(list, "星海归途").performClick();
        history.findViewById(R.id.tv_btn_delete).performClick();
        // The single deletion completes asynchronously. The wait ends once only 山城往事 is left.
        await(() -> "山城往事".equals(rows(list, R.id.tv_name)));
        String account = standIn("/api/v3/record/getList?username=demo");
        assertTrue(account.contains("山城往事"));
        assertFalse(account.contains("星海归途"));

        history.findViewById(R.id.tv_btn_all).performClick();
        history.findViewById(R.id.tv_btn_delete).performClick();
        await(() -> rows(list, R.id.tv_name).isEmpty());
        // After select-all and delete, the account holds no record of the last title either.
        assertFalse(standIn("/api/v3/record/getList?username=demo").contains("山城往事"));
    }
}
