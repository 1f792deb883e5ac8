/*
 * Robolectric tests for watch-together rooms: each test launches the app through LaunchApp against
 * a local server started once per class, logs in, and works through the room tab's pager pages.
 * Screen changes are driven by hand through next, which builds whatever the previous Activity
 * started and destroys the ones that finished. The controllers it builds go into the static list
 * opened, which leave tears down in reverse order after every test. Tests that need a second
 * member of the room drive a RoomPeer socket to send messages and wait for them. The helpers
 * shown, texts and card read what a screen lays out.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import app.network.BaseSubscriber;
import app.network.DefaultUrls;
import com.galvivo.MainTabActivity;
import com.galvivo.card.RoomIdCardImpl;
import com.galvivo.module.player.RoomDetailLayout;
import com.galvivo.module.room.center.FragmentRoomHost;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import player.screen.UserManager;

/** Watch-together rooms, from the 一起看 tab, against the stand-in's rooms and room socket. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @BeforeClass
    public static void server() {
        LaunchApp.startServer();
    }

    static void settle() throws InterruptedException {
        LaunchApp.settle();
    }

    static Activity run() throws Exception {
        return LaunchApp.run();
    }

    /**
     * Logs in with a no-op subscriber and settles so the login reply is handled, then refreshes
     * the user's info and settles again; the final assertion stops the test here if the login
     * failed, rather than at a later, less clear step.
     */
    static void login(String user, String password) throws InterruptedException {
        UserProvider.getInstance().requestLoginByName(user, password, new BaseSubscriber<Object>() {});
        settle();
        UserProvider.getInstance().updateUserInfo(null);
        settle();
        assertTrue(UserProvider.getInstance().isLogin());
    }

    /** The views of a type that a screen shows, its lists laid out as on a phone. */
    @SuppressWarnings("unchecked")
    static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with all its children, so hidden pages and
        // gone rows never count as shown.
        if (root.getVisibility() != View.VISIBLE) return found;
        // A RecyclerView creates its item views only on layout, so it is first measured and laid
        // out at a fixed 1080 by 2400 pixels; rows that fall beyond that height are not created
        // and not found.
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
        }
        // The walk is depth first, with a parent before its children, so results follow the
        // screen's tree order.
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(shown(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        // Each text is followed by '|', so two texts a and b give "a|b|"; callers check with
        // contains, which can also match across a separator.
        for (TextView t : shown(root, TextView.class)) sb.append(t.getText()).append('|');
        return sb.toString();
    }

    /**
     * Returns the first shown room card whose texts contain the given text; the failure message
     * lists every text on the screen to show what was there.
     */
    static View card(View root, String text) {
        for (RoomIdCardImpl card : shown(root, RoomIdCardImpl.class)) if (texts(card).contains(text)) return card;
        throw new AssertionError("no card " + text + " in " + texts(root));
    }

    /**
     * Holds the controllers built by next, newest last; it is static so the helpers share it, and
     * leave empties it after each test.
     */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Builds the Activity that the given one started last, as Android would; finished ones are destroyed. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // Taking the intent removes it from the shadow's queue of started activities, so each call
        // moves on to the next one started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        // The Activity is built from the intent's class name and with the intent itself, so its
        // extras reach it, and setup runs it through create, start and resume.
        ActivityController<? extends Activity> next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        opened.add(next);
        settle();
        // Iterates a copy because finished controllers are removed from opened inside the loop;
        // the one just built is kept even if it is already finishing, so a test can assert on a
        // screen that closes itself.
        for (ActivityController<? extends Activity> c : new ArrayList<>(opened)) {
            if (c.get().isFinishing() && c != next) {
                c.pause().stop().destroy();
                opened.remove(c);
            }
        }
        settle();
        return next.get();
    }

    /** Leaves the screens a test opened, as a person going back would. */
    @After
    public void leave() throws InterruptedException {
        // Goes newest first, as a back stack unwinds; each Activity is finished before it is
        // destroyed, so it is marked finishing while it pauses and stops.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = opened.get(i);
            c.get().finish();
            c.pause().stop().destroy();
        }
        opened.clear();
        settle();
    }

    /** A pull on a list: what the refresh layout calls when the finger lets go. */
    static void pull(View swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; the test reads it
        // by reflection and calls onRefresh directly instead of performing a drag, and a renamed
        // field would fail here with NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
    }

    static String toast() throws InterruptedException {
        // Settling first lets a toast posted by pending work appear; if none was posted, the
        // latest earlier toast is returned.
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The room list of the tab's page (0: 全部, 1: 我的). */
    static View page(MainTabActivity main, int index) {
        // "f13" is the tag the room tab fragment is found by, the same tag roomTab selects.
        FragmentRoomHost host = (FragmentRoomHost) main.getSupportFragmentManager().findFragmentByTag("f13");
        return ((Fragment) host.getFragmentInfos().get(index)).getView();
    }

    static View roomTab(MainTabActivity main) throws InterruptedException {
        // Settling after the switch lets the tab's fragment create its view before it is read.
        main.selectTab("f13");
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("f13").getView();
    }

    /** The tab lists the public rooms (the password one locked); 我的 is empty until a login, then holds one's own. */
    @Test
    public void browse() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        View tab = roomTab(main);
        ViewPager pager = tab.findViewById(R.id.view_pager);
        View all = page(main, 0);
        assertTrue(texts(all).contains("\"周末一起看\"房间"));
        // Only the password room's card shows the lock.
        assertEquals(View.VISIBLE, card(all, "私人影厅").findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, card(all, "周末一起看").findViewById(R.id.iv_lock).getVisibility());
        // Before a login the 我的 page holds no cards and shows its empty layout.
        assertTrue(shown(page(main, 1), RoomIdCardImpl.class).isEmpty());
        assertEquals(View.VISIBLE, ((StatefulLayout) page(main, 1)).getEmptyLayout().getVisibility());
        // a room is for members: without a login its card leads to the login screen
        card(all, "周末一起看").performClick();
        // Only the intent is checked here; the login screen is not built, and the login below goes
        // through UserProvider instead.
        assertEquals("com.galvivo.user.UserLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("demo", "demo123");
        // pulling the list down loads it again, now with the user's rooms
        pull(page(main, 1).findViewById(R.id.swipe_refresher));
        String mine = texts(page(main, 1));
        // After the login the 我的 page must hold 周末一起看 but not 私人影厅; its texts are the failure
        // message.
        assertTrue(mine, mine.contains("周末一起看") && !mine.contains("私人影厅"));
    }

    /** 创建房间, a title picked, a name; the stand-in keeps the room and the loading screen enters it. */
    @Test
    public void create() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        login("demo", "demo123");
        roomTab(main).findViewById(R.id.tv_create_room).performClick();
        Activity create = next(main);
        create.findViewById(R.id.tv_select).performClick();
        // Pressing select starts the search screen for a result, and its "from" extra is what
        // marks the pick mode.
        ShadowActivity.IntentForResult search = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("from", search.intent.getStringExtra("from"));
        // the search screen's pick mode answers with the chosen title under "data"
        DramaBean[] picked = new DramaBean[1];
        // Title 103 is fetched from the server so that the result carries a real DramaBean; settle
        // lets the callback fill picked before it is used.
        DramaApi.getInstance().fetchDramaBean(103, new RequestCallback<DramaBean>() {
            @Override public void onSuccess(DramaBean d) { picked[0] = d; }
        });
        settle();
        // Delivers the result as if the search screen had answered, so the create screen fills in
        // the chosen title.
        shadowOf(create).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked[0]));
        // The episode label reads the picked title's first episode.
        assertEquals("【山城往事】 第1集", ((TextView) create.findViewById(R.id.tv_episode)).getText().toString());
        ((EditText) create.findViewById(R.id.et_title)).setText("周五观影");
        ((EditText) create.findViewById(R.id.et_pwd)).setText("1234");
        // A 4-character password is refused on the phone with a toast.
        create.findViewById(R.id.tv_create_room).performClick();
        assertEquals("您不能输入小于6个字符的密码", toast());
        ((EditText) create.findViewById(R.id.et_pwd)).setText("");
        // With the password cleared, the create goes ahead.
        create.findViewById(R.id.tv_create_room).performClick();

        // Each step, from create to the loading screen to the room, is built by next from the
        // screen before it.
        Activity loading = next(create);
        assertTrue(loading instanceof RoomLoadingActivity);
        Activity room = next(loading);
        assertTrue(room instanceof RoomDetailActvity);
        // The room opens on title 103, the one picked above.
        assertEquals(103, room.getIntent().getIntExtra("movieId", 0));
        assertEquals("周五观影", UserManager.getInstance().getCurrentRoom().getRoomName());
        assertTrue(UserManager.getInstance().isOwner());
    }

    /** A password room asks for it; a short one is refused on the phone, a wrong one by the room socket. */
    @Test
    public void enterWithPassword() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        login("demo", "demo123");
        roomTab(main);
        View all = page(main, 0);
        card(all, "私人影厅").performClick();
        // A password room's card leads to the password screen rather than the loading one.
        Activity edit = next(main);
        assertTrue(edit instanceof RoomEditActivity);
        ((EditText) edit.findViewById(R.id.edit_password)).setText("123");
        edit.findViewById(R.id.btn_submit).performClick();
        // A 3-character password is refused with the same toast as on the create screen.
        assertEquals("您不能输入小于6个字符的密码", toast());
        ((EditText) edit.findViewById(R.id.edit_password)).setText("000000");
        edit.findViewById(R.id.btn_submit).performClick();
        // Takes two hops, to the loading screen and then the room; next keeps the room even though
        // it finishes itself, so the wrong password shows up as a finishing room and a toast.
        Activity room = next(next(edit));
        assertTrue(room.isFinishing());
        assertEquals("房间密码错误", toast());

        // The list page read before is still on screen, so its card can be clicked again;
        // next(main) returns the new intent because the first one was already taken.
        card(all, "私人影厅").performClick();
        edit = next(main);
        ((EditText) edit.findViewById(R.id.edit_password)).setText("123456");
        edit.findViewById(R.id.btn_submit).performClick();
        room = next(next(edit));
        assertFalse(room.isFinishing());
        assertEquals("私人影厅", UserManager.getInstance().getCurrentRoom().getRoomName());
        // a member follows the owner: the sync button, no room settings
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_sync).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.iv_room_setting).getVisibility());
    }

    /** From the tab, into a room without a password: its card, the loading screen, the room. */
    static Activity enter(MainTabActivity main, String name) throws Exception {
        roomTab(main);
        card(page(main, 0), name).performClick();
        // The card starts the loading screen, which starts the room.
        Activity room = next(next(main));
        assertTrue(room instanceof RoomDetailActvity);
        return room;
    }

    static String playerTitle(Activity room) {
        // The title sits in the controller container of the room's player view.
        return ((TextView) ((View) room.findViewById(R.id.room_detail_player)).findViewById(R.id.controller_container).findViewById(R.id.tv_title)).getText().toString();
    }

    /** A member's player follows what the owner's client sends: pause, play, another episode. */
    @Test
    public void followTheOwner() throws Exception {
        // Every media source reports a 1,200,000 ms duration and no preparation delay; this is set
        // before launch so the room's player can prepare and seek.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200_000, 0));
        MainTabActivity main = (MainTabActivity) run();
        login("viewer", "viewer123");
        // try-with-resources closes the peer's socket at the end, which also ends its reader
        // thread's loop.
        try (RoomPeer owner = new RoomPeer(DefaultUrls.socketUrl)) {
            // The peer binds as uid 1001 in room 1 and waits for the bind reply with code 200
            // before the app enters, so the owner is in the room first.
            owner.send("client_bind", "roomId", "1", "uid", "1001");
            assertEquals("200", owner.next("client_bind").get("code").getAsString());
            Activity room = enter(main, "周末一起看");
            // the member's client announces itself to the room
            assertEquals("1002", owner.next("newcomer").getAsJsonObject("extra").get("uid").getAsString());
            assertTrue(playerTitle(room), playerTitle(room).contains("第1集"));
            CoreVideoPlayer player = ((RoomDetailLayout) room.findViewById(R.id.room_detail_player)).videoPlayer.getPlayer();
            settle();

            // pause 1 with updateProgress 1 must pause the player and move it to position 300.
            owner.send("video_control", "uid", "1001", "roomId", "1", "videoId", "103", "videoNum", "1", "pause", "1",
                    "updateProgress", "1", "videoProgress", "300", "videoAdjustTime", String.valueOf(System.currentTimeMillis()));
            settle();
            assertFalse(player.isPlaying());
            assertEquals(300, player.getCurrentPosition());
            // pause 0 with updateProgress 0 must resume play.
            owner.send("video_control", "uid", "1001", "roomId", "1", "videoId", "103", "videoNum", "1", "pause", "0",
                    "updateProgress", "0", "videoProgress", "301", "videoAdjustTime", String.valueOf(System.currentTimeMillis()));
            settle();
            assertTrue(player.isPlaying());
            // Only videoNum changes, from 1 to 2, and the player's title must switch to episode 2.
            owner.send("video_control", "uid", "1001", "roomId", "1", "videoId", "103", "videoNum", "2", "playSource", "local",
                    "videoProgress", "0", "videoAdjustTime", String.valueOf(System.currentTimeMillis()));
            settle();
            assertTrue(playerTitle(room), playerTitle(room).contains("第2集"));
            // another title: the member's detail card shows it
            owner.send("video_control", "uid", "1001", "roomId", "1", "videoId", "105", "videoNum", "1", "playSource", "local",
                    "videoProgress", "0", "videoAdjustTime", String.valueOf(System.currentTimeMillis()));
            settle();
            assertTrue(texts(room.findViewById(R.id.movie_detail_card)), texts(room.findViewById(R.id.movie_detail_card)).contains("纸飞机"));

            // leaving tells the room
            room.onBackPressed();
            leave();
            assertEquals("1002", owner.next("user_exit").getAsJsonObject("extra").get("uid").getAsString());
        }
    }

    /** A text and an emoji go to the other member; theirs show in the chat; sending too fast is refused. */
    @Test
    public void chat() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        login("viewer", "viewer123");
        try (RoomPeer owner = new RoomPeer(DefaultUrls.socketUrl)) {
            owner.send("client_bind", "roomId", "1", "uid", "1001");
            // The bind reply is awaited so the peer is in room 1 before the app enters.
            owner.next("client_bind");
            Activity room = enter(main, "周末一起看");
            View chat = room.findViewById(R.id.room_detail_chat_layout);

            // Tapping the input area opens a dialog holding the edit field; the IME send action on
            // that field sends the text.
            chat.findViewById(R.id.edit_container).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            EditText edit = input.findViewById(R.id.edit_content);
            edit.setText("大家好");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            settle();
            // The text arrives with content at the top level and format 0 inside extra.
            JsonObject text = owner.next("chat_room_message");
            assertEquals("大家好", text.get("content").getAsString());
            assertEquals("0", text.getAsJsonObject("extra").get("format").getAsString());
            assertTrue(texts(chat).contains("大家好"));

            chat.findViewById(R.id.tv_btn_send).performClick();
            Dialog emojis = ShadowDialog.getLatestDialog();
            // The fourth emoji, at index 3, is sent right after the text and is refused with the
            // rate-limit toast.
            shown(emojis.findViewById(R.id.recycler_view_chat), android.widget.ImageView.class).get(3).performClick();
            assertEquals("您发送频率过快，请稍后再试！", toast());
            // Waits 5.1 s of real time to get past the limit, so this test takes at least that
            // long.
            Thread.sleep(5100);
            chat.findViewById(R.id.tv_btn_send).performClick();
            shown(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_chat), android.widget.ImageView.class).get(3).performClick();
            settle();
            JsonObject emoji = owner.next("chat_room_message");
            // The emoji picked at index 3 arrives as content 3 with format 1.
            assertEquals("3", emoji.get("content").getAsString());
            assertEquals("1", emoji.getAsJsonObject("extra").get("format").getAsString());

            // A message from uid 1001 must appear in the member's chat.
            owner.send("chat_room_message", "uid", "1001", "roomId", "1", "username", "演示用户", "format", "0", "content", "欢迎欢迎");
            settle();
            assertTrue(texts(chat), texts(chat).contains("欢迎欢迎"));
        }
    }

    /** For the owner: a newcomer gets the owner's position; the owner renames the room, then disbands it. */
    @Test
    public void ownerRenamesAndDisbands() throws Exception {
        MainTabActivity main = (MainTabActivity) run();
        login("demo", "demo123");
        // demo enters room 3 before the peer binds; the video_control below shows this client as
        // uid 1001, the owner.
        Activity room = enter(main, "放映厅3号");
        try (RoomPeer member = new RoomPeer(DefaultUrls.socketUrl)) {
            member.send("client_bind", "roomId", "3", "uid", "1002");
            member.next("client_bind");
            // Announcing the peer as a newcomer makes the owner's client send its position: uid
            // 1001, title 105 and updateProgress 1.
            member.send("newcomer", "roomId", "3", "uid", "1002", "userName", "viewer", "userHeadImg", "null", "onlineNumber", "1");
            settle();
            JsonObject sync = member.next("video_control").getAsJsonObject("extra");
            assertEquals("1001", sync.get("uid").getAsString());
            assertEquals("105", sync.get("videoId").getAsString());
            assertEquals("1", sync.get("updateProgress").getAsString());

            View settings = room.findViewById(R.id.iv_room_setting);
            // The settings button is shown to the owner, unlike the member case, where it is GONE.
            assertEquals(View.VISIBLE, settings.getVisibility());
            settings.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_change).performClick();
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.et_name)).setText("夜");
            rename.findViewById(R.id.tv_save).performClick();
            assertEquals("房间名小于两个个字符", toast());
            ((EditText) rename.findViewById(R.id.et_name)).setText("周末电影夜");
            rename.findViewById(R.id.tv_save).performClick();
            assertEquals("房间名修改成功", toast());
            // Pulling the 全部 list reloads it from the server, which must now hold the new name.
            pull(page(main, 0).findViewById(R.id.swipe_refresher));
            assertTrue(texts(page(main, 0)).contains("周末电影夜"));

            settings.performClick();
            // Disband, then confirm in the dialog that follows.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_disolve).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
            settle();
            // The peer receives dissolve for room 3, and the owner's room screen finishes.
            assertEquals("3", member.next("dissolve").getAsJsonObject("extra").get("roomId").getAsString());
            assertTrue(room.isFinishing());
            pull(page(main, 0).findViewById(R.id.swipe_refresher));
            // After a reload the disbanded room is gone from the list.
            assertFalse(texts(page(main, 0)).contains("周末电影夜"));
        }
    }
}
