/*
 * Tests live rooms from the 直播 tab against the local API server and its live-chat WebSocket. Peer
 * acts as a second viewer: it opens its own socket, queues every JSON message it receives, and
 * lets the test wait for the next message of a given type. liveRoom checks a room card's visitor
 * count, then opens the room and follows the stream URL, the join notice, the online count, chat
 * in both directions (through the danmu layer and the input dialog), and the count going up by
 * one. fromCarousel makes a room's first load fail once and recovers through the offline page's
 * retry button. It then checks that another slide's room ends on the offline state. RoomsTest
 * supplies the looper settling, view lookups and text reading, and its teardown runs after each
 * test.
 */
package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.galvivo.MainTabActivity;
import com.galvivo.card.LiveCarouseImageCardImpl;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.chat.R$id;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.views.StatefulLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.java_websocket.client.WebSocketClient;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Live rooms, from the 直播 tab, against the stand-in's live rooms and live chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @BeforeClass
    public static void server() {
        // The server must already be up when the app starts, because the app looks for it at that
        // point.
        LaunchApp.startServer();
    }

    @After
    public void leave() throws InterruptedException {
        // Reuses RoomsTest's teardown through a fresh instance.
        new RoomsTest().leave();
    }

    /** Another viewer of the live room: a second client on the stand-in's live chat. */
    static class Peer extends WebSocketClient implements AutoCloseable {
        /**
         * Filled by onMessage on the socket's own thread and drained by next on the test thread.
         * The blocking queue is what lets the two threads share it.
         */
        final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

        Peer(String url) throws Exception {
            super(new URI(url));
            // connectBlocking waits up to 10 s. The assertion fails the test if the handshake has
            // not finished by then.
            assertTrue(connectBlocking(10, TimeUnit.SECONDS));
        }

        void send(int type, int code, String text) {
            // Every message goes to room 1 as user 1001. The app's own client appears as 1002
            // below.
            send("{\"mType\":" + type + ",\"mCode\":" + code + ",\"mMsg\":\"" + text + "\",\"rId\":1,\"mCallId\":1,"
                    + "\"uData\":{\"uId\":1001,\"uName\":\"演示用户\"}}");
        }

        /** The next message of the given type, skipping others. */
        JsonObject next(int type) throws InterruptedException {
            // Each poll waits up to 10 s. Messages of other types are dropped, so a skipped
            // message cannot be read later. The error is thrown only when a whole wait passes with
            // nothing received.
            for (JsonObject m; (m = received.poll(10, TimeUnit.SECONDS)) != null; ) {
                if (m.get("mType").getAsInt() == type) return m;
            }
            throw new AssertionError("no message of type " + type);
        }

        @Override public void onOpen(ServerHandshake handshake) { }
        /**
         * Each text frame is parsed as one JSON object.
         */
        @Override public void onMessage(String message) { received.add(JsonParser.parseString(message).getAsJsonObject()); }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }
    }

    static View liveTab(MainTabActivity main) throws InterruptedException {
        // The live tab is tagged f8. settle lets its room list load before the fragment's view is
        // read.
        main.selectTab("f8");
        RoomsTest.settle();
        return main.getSupportFragmentManager().findFragmentByTag("f8").getView();
    }

    static LiveRoomCardImpl card(View tab, String name) {
        // Returns the first shown card whose texts include the name. Otherwise the error lists
        // every text on the tab.
        for (LiveRoomCardImpl c : RoomsTest.shown(tab, LiveRoomCardImpl.class)) if (RoomsTest.texts(c).contains(name)) return c;
        throw new AssertionError("no live room " + name + " in " + RoomsTest.texts(tab));
    }

    /** The texts the player's danmu layer was given. */
    @SuppressWarnings("unchecked")
    static List<String> danmu(View root) throws Exception {
        // Uses the first DanmakuView that is shown.
        DanmakuView view = RoomsTest.shown(root, DanmakuView.class).get(0);
        List<String> texts = new ArrayList<>();
        // The private lists waiting and onScreen are read by reflection, so a danmu is found
        // whether it is still queued or already drawn.
        for (String list : new String[] {"waiting", "onScreen"}) {
            Field f = DanmakuView.class.getDeclaredField(list);
            f.setAccessible(true);
            for (BaseDanmaku d : (List<BaseDanmaku>) f.get(view)) texts.add(String.valueOf(d.text));
        }
        return texts;
    }

    /** A live room from the list plays its stream, counts the visit; its chat goes both ways. */
    @Test
    public void liveRoom() throws Exception {
        // Every media source reports 1,200,000 ms of duration and no preparation delay, so the
        // room's player can prepare and report playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200_000, 0));
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        RoomsTest.login("viewer", "viewer123");
        View tab = liveTab(main);
        assertTrue(RoomsTest.texts(card(tab, "山城夜话")).contains("12人"));
        // The peer connects to the same chat URL the app's ChatProvider uses. try-with-resources
        // closes the socket when the block ends.
        try (Peer peer = new Peer(new com.galvivo.chat.ChatProvider().getConfiguration().getUrl())) {
            peer.send(2, 0, "");
            // The type-2 reply carries mData as a JSON string, which is parsed a second time. A
            // count of 1 means only the peer is online before the app joins.
            assertEquals(1, JsonParser.parseString(peer.next(2).get("mData").getAsString()).getAsJsonObject().get("count").getAsInt());
            card(tab, "山城夜话").performClick();
            Activity live = RoomsTest.next(main);
            assertTrue(live instanceof ActivityLive);
            View root = live.getWindow().getDecorView();
            // the room's stream plays
            BaseVideoPlayerView player = RoomsTest.shown(root, BaseVideoPlayerView.class).get(0);
            // The room plays title 103's stream from the server's media path.
            assertEquals(LaunchApp.serverUrl() + "/media/103/1.m3u8", player.getCurrentPlayUrl());
            assertTrue(player.getCorePlayer().isPlaying());
            assertTrue(RoomsTest.texts(root), RoomsTest.texts(root).contains("正在直播"));
            // the viewer's client joins the room's chat: the other viewer is told, the room shows two online
            JsonObject joined = peer.next(1);
            // The app's client joins as user 1002, and the peer receives that join as a type-1
            // message.
            assertEquals(1002, joined.getAsJsonObject("uData").get("uId").getAsInt());
            assertTrue(RoomsTest.texts(root), RoomsTest.texts(root).contains("在线：2"));

            // A type-1, code-2 message with text is the peer's chat line, which must reach the
            // room's danmu layer and chat list.
            peer.send(1, 2, "主播好");
            // the main thread's queue only, so the danmu has not yet scrolled past when read
            for (int i = 0; i < 100 && !danmu(root).contains("主播好"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(danmu(root).contains("主播好"));
            assertTrue(RoomsTest.texts(root), RoomsTest.texts(root).contains("主播好"));

            root.findViewById(R.id.player_input_view).performClick(); // the bar below the chat
            Dialog input = ShadowDialog.getLatestDialog();
            EditText edit = input.findViewById(com.galvivo.chat.R$id.editText);
            // Sending with an empty box must be refused with a toast.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertEquals("输入不能为空", RoomsTest.toast());
            root.findViewById(R$id.exitLayout).performClick();
            // The edit box is looked up again from the latest dialog after exitLayout is tapped,
            // so the text goes to whichever dialog is showing now.
            edit = ShadowDialog.getLatestDialog().findViewById(com.galvivo.chat.R$id.editText);
            edit.setText("大家好");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            RoomsTest.settle();
            // The app sends the typed text as a type-1 message, and the peer reads it back through
            // mMsg.
            JsonObject said = peer.next(1);
            assertEquals("大家好", said.get("mMsg").getAsString());
            assertTrue(RoomsTest.texts(root), RoomsTest.texts(root).contains("大家好"));
        }
        // the visit was counted
        RoomsTest.pull(tab.findViewById(R.id.swipe_refresher));
        assertTrue(RoomsTest.texts(card(liveTab(main), "山城夜话")).contains("13人"));
    }

    /** From the live page's carousel: a slide opens the first room it names, fetched by id (a failed load retried from the offline page); a closed room's slide shows the failure. */
    @Test
    public void fromCarousel() throws Exception {
        MainTabActivity main = (MainTabActivity) LaunchApp.run();
        View tab = liveTab(main);
        List<String> slides = new ArrayList<>();
        // Each slide's thumbnail tag holds the comma-separated room ids it names. 2,3 opens room
        // 2, the first one.
        for (LiveCarouseImageCardImpl c : RoomsTest.shown(tab, LiveCarouseImageCardImpl.class)) slides.add((String) c.findViewById(R.id.iv_thumb).getTag());
        assertTrue(slides.toString(), slides.contains("2,3") && slides.contains("9"));

        // its first load fails: the offline page's button loads the room again
        new java.net.URL(LaunchApp.serverUrl() + "/stub/fail?path=/api/live/get.do&times=1").openStream().close();
        slide(tab, "2,3").performClick();
        Activity live = RoomsTest.next(main);
        StatefulLayout state = live.findViewById(R.id.layout_state);
        // The failed load leaves the page on OFFLINE.
        assertEquals(com.galvivo.views.widgets.AbsStatefulLayout.State.OFFLINE, state.getState());
        View retry = state.getOfflineLayout().findViewById(R.id.button_offline);
        // The retry button must be shown and laid out with a nonzero height, or a person could not
        // tap it.
        assertTrue(retry.isShown() && retry.getHeight() > 0);
        retry.performClick();
        RoomsTest.settle();
        View root = live.getWindow().getDecorView();
        // After the retry, room 2 plays title 101's stream.
        assertEquals(LaunchApp.serverUrl() + "/media/101/1.m3u8", RoomsTest.shown(root, BaseVideoPlayerView.class).get(0).getCurrentPlayUrl());
        assertTrue(RoomsTest.texts(root), RoomsTest.texts(root).contains("星海放映"));
        // This room page is closed before the next slide is tried.
        live.finish();

        slide(tab, "9").performClick();
        live = RoomsTest.next(main);
        state = live.findViewById(R.id.layout_state);
        // Room 9's load fails with no injected failure, and its page ends on OFFLINE as well.
        assertEquals(com.galvivo.views.widgets.AbsStatefulLayout.State.OFFLINE, state.getState());
    }

    /**
     * Matches the tag exactly and returns the thumbnail, the view that takes the tap.
     */
    static View slide(View tab, String ids) {
        for (LiveCarouseImageCardImpl c : RoomsTest.shown(tab, LiveCarouseImageCardImpl.class)) {
            if (ids.equals(c.findViewById(R.id.iv_thumb).getTag())) return c.findViewById(R.id.iv_thumb);
        }
        throw new AssertionError("no slide " + ids);
    }
}
