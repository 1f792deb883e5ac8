package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.MainTabActivity;
import com.galvivo.module.personal.ActivityShare;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.galvivo.module.player.MovieCommentPager;
import com.galvivo.module.player.PlayDetailActvity;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The actions on a title's play page (issue 11), each from the start: favourite, rating, comments, share, free preview, danmu. */
public class TitleTest extends MineUi {

    @Before
    public void media() {
        new PlayerTest().media();
    }

    static View extra(Activity page, int id) {
        return page.findViewById(R.id.movie_extra_card).findViewById(id);
    }

    /** P11: the play page's 收藏 adds the title to the account and removes it; the 我的 favourites list shows what was added. */
    @Test
    public void favouriteFromThePlayPage() throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        PlayDetailActvity page = PlayerTest.open(main, 105).get();
        View favourite = extra(page, R.id.tv_favorite);
        assertEquals("收藏", text(favourite, R.id.tv_favorite));
        favourite.performClick();
        assertEquals("请登录后再操作！", toast());
        assertFalse(favourite.isSelected());

        login("demo", "demo123");
        favourite.performClick();
        await(() -> favourite.isSelected());
        assertEquals("已收藏", text(favourite, R.id.tv_favorite));
        PlayDetailActvity other = PlayerTest.open(page, 103).get();
        extra(other, R.id.tv_favorite).performClick();
        await(() -> extra(other, R.id.tv_favorite).isSelected());
        String kept = standIn("/api/v3/favorites/getFavorites");
        assertTrue(kept, kept.contains("纸飞机") && kept.contains("山城往事"));

        favourite.performClick(); // on 纸飞机 again: removed
        await(() -> !favourite.isSelected());
        assertEquals("收藏", text(favourite, R.id.tv_favorite));
        main.findViewById(R.id.main_tab_container).findViewWithTag("f1").performClick();
        settle();
        main.getCurrentFragment().getView().findViewById(R.id.layout_favorite).performClick();
        RecyclerView list = next(main).get().findViewById(R.id.list);
        assertEquals("山城往事", rows(list, R.id.tv_name));
    }

    static void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** P10: the score on the title's info card opens the rating dialog; the score shown after is the stand-in's new average. */
    @Test
    public void ratingFromTheInfoCard() throws Exception {
        Activity main = LaunchApp.run();
        login("demo", "demo123");
        PlayDetailActvity page = PlayerTest.open(main, 104).get();
        View root = page.getWindow().getDecorView();
        PlayerTest.click(root, "8.1"); // 午夜电台: 8.1 from 990 ratings
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请滑动评分后再提交！", toast()); // nothing picked yet
        View bar = dialog.findViewById(R.id.rating_bar);
        touch(bar, 1); // half a star: 1 of 10 points
        assertEquals("0.5分  极差", text(dialog.getWindow().getDecorView(), R.id.tv_rating));
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("您的评分已提交", toast());
        assertFalse(dialog.isShowing());
        assertTrue(PlayerTest.texts(root).contains("8.09|")); // (8.1 x 990 + 1) / 991

        PlayerTest.click(root, "8.09");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("更新评分", text(dialog.getWindow().getDecorView(), R.id.btn_submit));
        touch(dialog.findViewById(R.id.rating_bar), dialog.findViewById(R.id.rating_bar).getWidth() - 1);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("您的评分已提交", toast());
        // the update replaces the first score: (8.1 x 990 + 10) / 991
        assertTrue(PlayerTest.texts(root), PlayerTest.texts(root).contains("8.1|"));
        assertTrue(standIn("/api/v3/drama/getDetail?id=104").contains("\"stars\":8.1"));
    }
}
