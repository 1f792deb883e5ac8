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
import com.galvivo.player.kernel.gsy.MaxGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galvivo.views.DanmuCommentView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import com.galvivo.user.UserProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The actions on a title's play page, each from the start: favourite, rating, comments, share, free preview. */
public class TitleTest extends MineUi {

    @Before
    public void media() {
        new PlayerTest().media();
    }

    static View extra(Activity page, int id) {
        return page.findViewById(R.id.movie_extra_card).findViewById(id);
    }

    /** The play page's 收藏 adds the title to the account, shows it kept on reopening, removes it; the 我的 favourites list shows what was added. */
    @Test
    public void favouriteFromThePlayPage() throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        ActivityController<PlayDetailActvity> first = PlayerTest.open(main, 105);
        PlayDetailActvity page = first.get();
        page.getVideoPlayer().stop(); // as in the rating test: no episode end's toast
        View favourite = extra(page, R.id.tv_favorite);
        assertEquals("收藏", text(favourite, R.id.tv_favorite));
        favourite.performClick();
        assertEquals("请登录后再操作！", toast());
        assertFalse(favourite.isSelected());

        login("member", "member123"); // leaving a page sends its record to the account: not demo, whose history HistoryTest reads
        favourite.performClick();
        await(() -> favourite.isSelected());
        assertEquals("已收藏", text(favourite, R.id.tv_favorite));
        first.pause().stop().destroy(); // left: a watch record and the title's kept copy stay
        ActivityController<PlayDetailActvity> other = PlayerTest.open(main, 103);
        extra(other.get(), R.id.tv_favorite).performClick();
        await(() -> extra(other.get(), R.id.tv_favorite).isSelected());
        other.pause().stop().destroy();
        String kept = standIn("/api/v3/favorites/getFavorites");
        assertTrue(kept, kept.contains("纸飞机") && kept.contains("山城往事"));

        View again = extra(PlayerTest.open(main, 105).get(), R.id.tv_favorite); // 纸飞机 reopened from its kept copy
        await(() -> again.isSelected()); // the fresh detail's favourite
        assertEquals("已收藏", text(again, R.id.tv_favorite));
        again.performClick(); // removed, by the favourite's id the detail gave
        await(() -> !again.isSelected());
        assertEquals("收藏", text(again, R.id.tv_favorite));
        main.findViewById(R.id.main_tab_container).findViewWithTag("f1").performClick();
        settle();
        main.getCurrentFragment().getView().findViewById(R.id.layout_favorite).performClick();
        RecyclerView list = next(main).get().findViewById(R.id.list);
        assertEquals("山城往事", rows(list, R.id.tv_name));

        // another account on this device: 山城往事, member's favourite, is not viewer's
        UserProvider.getInstance().logout();
        login("viewer", "viewer123");
        View viewers = extra(PlayerTest.open(main, 103).get(), R.id.tv_favorite);
        await(() -> !viewers.isSelected());
        assertEquals("收藏", text(viewers, R.id.tv_favorite));
    }

    static void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The score on the title's info card opens the rating dialog; the score shown after is the stand-in's new average. */
    @Test
    public void ratingFromTheInfoCard() throws Exception {
        Activity main = LaunchApp.run();
        login("demo", "demo123");
        PlayDetailActvity page = PlayerTest.open(main, 104).get();
        page.getVideoPlayer().stop(); // no playback needed: an episode's end (a kept position may be near it) raises a toast of its own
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

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    static View comment(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(R.id.tv_content);
            if (v != null && content.contentEquals(v.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no comment " + content + " in " + rows(list, R.id.tv_content));
    }

    static String top(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Types into the open input dialog and taps 发送; the answer is the first toast after it (a playing episode may raise its own later). */
    static String send(String text) throws Exception {
        Dialog input = ShadowDialog.getLatestDialog();
        Thread.sleep(5100); // the dialog allows one try in 5 s (config.comment.config has no danmuInterval)
        ((EditText) input.findViewById(R.id.edit_content)).setText(text);
        int shown = ShadowToast.shownToastCount();
        input.findViewById(R.id.fl_btn_send).performClick();
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        String answer = latestToast();
        settle();
        return answer;
    }

    /** The views of the windows now shown (a popup menu is a window of its own). */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(global);
    }

    /** The 评论 tab of an episode: the input's checks, two comments posted and listed, a like and its undo, a reply and its thread, a translation. */
    @Test
    public void commentsOnAnEpisode() throws Exception {
        Activity main = LaunchApp.run();
        login("demo", "demo123");
        PlayDetailActvity page = PlayerTest.open(main, 106).get();
        page.getVideoPlayer().stop(); // while writing (a pause could resume): its 2 s episodes would move on, each with a toast of its own
        View root = page.getWindow().getDecorView();
        PlayerTest.click(root, "评论");
        MovieCommentPager pager = first(root, MovieCommentPager.class);
        RecyclerView list = pager.findViewById(R.id.recycler_view);
        pager.findViewById(R.id.tv_edit).performClick();
        assertEquals("输入不能为空", send(""));
        assertEquals("不能小于两个字符", send("好"));
        assertEquals("输入不能大于100个字符", send(new String(new char[101]).replace('\0', '长')));
        assertEquals("评论成功", send("画面很美"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pager.findViewById(R.id.tv_edit).performClick();
        assertEquals("评论成功", send("配乐也好听"));
        assertEquals("配乐也好听", top(list)); // 最热: no likes yet, newest first (the screen shows one row)
        pager.findViewById(R.id.tv_tab_3).performClick(); // 最早
        settle();
        assertEquals("画面很美", top(list));

        TextView up = comment(list, "画面很美").findViewById(R.id.tv_up);
        up.performClick();
        settle();
        assertEquals("1", up.getText().toString());
        pager.findViewById(R.id.tv_tab_1).performClick(); // 最热, as the stand-in counts
        settle();
        assertEquals("画面很美", top(list));
        comment(list, "画面很美").findViewById(R.id.tv_up).performClick(); // taken back
        settle();
        pager.findViewById(R.id.tv_tab_1).performClick();
        settle();
        assertEquals("配乐也好听", top(list));

        comment(list, "配乐也好听").findViewById(R.id.tv_content).performClick();
        assertEquals("评论成功", send("同感同感"));
        View replies = comment(list, "配乐也好听").findViewById(R.id.layout_replay);
        assertTrue(PlayerTest.texts(replies), PlayerTest.texts(replies).contains("演示用户：同感同感"));
        replies.performClick();
        settle();
        RecyclerView thread = page.findViewById(R.id.comment_detail_layout).findViewById(R.id.recycler_view);
        assertTrue(rows(thread, R.id.tv_content), rows(thread, R.id.tv_content).startsWith("配乐也好听")); // the thread of that comment

        comment(list, "配乐也好听").findViewById(R.id.tv_content).performLongClick();
        settle();
        View menu = null; // the popup menu's window
        for (View window : windows()) if (PlayerTest.find(window, "翻译") != null) menu = window;
        assertNotNull("no menu " + windows(), menu);
        PlayerTest.click(menu, "翻译");
        String translated = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_result);
        assertTrue(translated, translated.matches("\\[[a-z]{2}(-[A-Z]{2})?\\] 配乐也好听"));
    }

    static String qr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** 分享 on the play page (config.share.setting.detail): the share sheet, the title's QR poster (the short link to this title), the system share of the poster. */
    @Test
    public void shareTitlesFromThePlayPage() throws Exception {
        new ShareTest().forgetTheContextOfEarlierTests();
        Activity main = LaunchApp.run();
        for (int id : new int[]{104, 105}) {
            PlayDetailActvity page = PlayerTest.open(main, id).get();
            extra(page, R.id.tv_share).performClick();
            ActivityController<? extends Activity> sheet = next(page);
            assertEquals(ActivityShare.class, sheet.get().getClass());
            sheet.get().findViewById(R.id.iv_wechat).performClick();
            sheet.pause().stop();
            Activity poster = next(sheet.get()).get();
            ImageView code = poster.findViewById(R.id.iv_qrcode);
            await(() -> code.getDrawable() != null);
            String link = qr(code);
            assertTrue(link, link.startsWith(LaunchApp.serverUrl() + "/s?c="));
            // the code is the one kept at the last login on this device (SpTools outlives the tests' logins), if any
            assertTrue(standIn(link.substring(LaunchApp.serverUrl().length())).matches("(?s).*/static/index\\.html\\?code=\\w*&movieId=" + id + "\\b.*"));
            if (id == 104) {
                poster.findViewById(R.id.iv_close).performClick(); // closed without sharing
            } else {
                poster.findViewById(R.id.btn_share).performClick();
                settle();
                assertNotNull(ShareTest.sent().getParcelableExtra(Intent.EXTRA_STREAM));
            }
            sheet.restart().resume(); // back on the sheet: it closes and keeps whether the poster was shared
            settle();
            assertTrue(sheet.get().isFinishing());
            assertEquals(id == 105, ActivityShare.takeSharePending());
        }
    }

    /** The share sheet from the play page's 分享, with the page behind it paused as on a device. */
    static ActivityController<? extends Activity> shareSheet(ActivityController<PlayDetailActvity> page) throws Exception {
        extra(page.get(), R.id.tv_share).performClick();
        ActivityController<? extends Activity> sheet = next(page.get());
        page.pause().stop();
        return sheet;
    }

    /** 星海归途 has 10 s of free preview (its ConfigDrama): playback stops there; a sheet closed without sharing keeps it stopped; a shared poster lets the rest play. */
    @Test
    public void freePreviewStopsUntilTheTitleIsShared() throws Exception {
        new ShareTest().forgetTheContextOfEarlierTests();
        Activity main = LaunchApp.run();
        ActivityController<PlayDetailActvity> page = PlayerTest.open(main, 101);
        MaxGSYVideoPlayer player = PlayerTest.gsy(page.get());
        await(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE);
        int stopped = page.get().getVideoPlayer().getPlayer().getCurrentPosition();
        assertTrue("stopped at " + stopped, stopped > 10 && stopped < 30); // at the first tick past 10 s, well before the end (60 s)
        settle();
        assertEquals(stopped, page.get().getVideoPlayer().getPlayer().getCurrentPosition());

        ActivityController<? extends Activity> sheet = shareSheet(page);
        sheet.get().findViewById(R.id.iv_close).performClick(); // not shared
        page.restart().resume();
        settle();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());

        sheet = shareSheet(page);
        sheet.get().findViewById(R.id.iv_wechat).performClick();
        sheet.pause().stop();
        next(sheet.get()).get().findViewById(R.id.btn_share).performClick(); // the poster, shared
        settle();
        sheet.restart().resume();
        page.restart().resume();
        assertEquals("您可以继续观看啦", toast());
        settle();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertTrue(page.get().getVideoPlayer().getPlayer().getCurrentPosition() > stopped);
    }

    /** Lets the page run a few seconds, a quarter second at a time, noting each danmu text the overlay shows. */
    @SuppressWarnings("unchecked")
    static void watch(DanmakuView overlay, List<String> seen, int seconds) throws Exception {
        Field f = DanmakuView.class.getDeclaredField("onScreen");
        f.setAccessible(true);
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            for (BaseDanmaku d : (List<BaseDanmaku>) f.get(overlay)) if (!seen.contains(String.valueOf(d.text))) seen.add(String.valueOf(d.text));
        }
    }

    /** 一起看 on the play page: the room dialog lists all rooms, its header this title's own; its close closes it. */
    @Test
    public void roomsOfTheTitle() throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        PlayDetailActvity page = PlayerTest.open(main, 105).get();
        View room = extra(page, R.id.tv_room);
        assertEquals(View.VISIBLE, room.getVisibility());
        room.performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        assertTrue(rooms instanceof com.galvivo.views.DialogRoomSelector);
        settle();
        View header = rooms.findViewById(R.id.recycler_view_room);
        String own = RoomsTest.texts(header), all = RoomsTest.texts(rooms.findViewById(R.id.recycler_view));
        assertTrue(own, own.contains("放映厅3号") && !own.contains("周末一起看"));
        assertTrue(all, all.contains("的公开房间") && all.contains("周末一起看") && all.contains("私人影厅"));
        rooms.findViewById(R.id.iv_close).performClick();
        assertFalse(rooms.isShowing());
    }

    /** 纸飞机's first episode shows the stand-in's two danmu over the player; an empty one is refused, a sent one is kept and shown; the switch hides the overlay. */
    @Test
    public void danmu() throws Exception {
        Activity main = LaunchApp.run();
        login("demo", "demo123");
        PlayDetailActvity page = PlayerTest.open(main, 105).get();
        View root = page.getWindow().getDecorView();
        DanmakuView overlay = first(root, DanmakuView.class);
        List<String> seen = new ArrayList<>();
        watch(overlay, seen, 30); // the stand-in's danmu are at 20 s and 22 s of a clock that starts with the page, some seconds before this
        assertEquals("[前方高能, 这段配乐绝了]", seen.toString());

        DanmuCommentView bar = first(root, DanmuCommentView.class);
        assertEquals("发个弹幕吧", text(bar, R.id.tv_edit));
        bar.findViewById(R.id.tv_edit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_content)).setText("");
        input.findViewById(R.id.fl_btn_send).performClick();
        assertEquals("输入不能为空", toast());
        Thread.sleep(5100); // one try in 5 s
        ((EditText) input.findViewById(R.id.edit_content)).setText("弹幕来了");
        input.findViewById(R.id.fl_btn_send).performClick();
        watch(overlay, seen, 3);
        assertEquals("[前方高能, 这段配乐绝了, 弹幕来了]", seen.toString());
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(standIn("/api/danmu/getDanmuList.do?movieId=105&movieKey=" + java.net.URLEncoder.encode("第1集", "UTF-8")).contains("弹幕来了"));

        bar.findViewById(R.id.switch_image_view).performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
