/*
 * Runs the room's chat panel: a RecyclerView of chat cards under a header row, an input bar, and
 * buttons that change with the user's role. onViewInflated registers the layout with EventBus and
 * RoomSocketManager, and onDetachedFromWindow unregisters it from EventBus. Incoming socket chat
 * arrives as a sticky MessageEvent and the user's own sent chat arrives as ChatMessageEvent. Both
 * become a CommentItem and are appended through sendChatData, and incoming ones are also posted as
 * DanmuText for an overlay. Button clicks and episode taps are not handled here but turned into
 * EventBus events for other components, while SignalEvent decides which buttons are shown.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.dytiantang.one.R;
import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.SimpleBaseListInterfaceImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import app.log2.Logger;
import com.galvivo.player.EmptyPlayerStub;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.RoomInputDialog;

import java.util.ArrayList;
import java.util.List;

import app.anim.AnimUtils;
import app.common.AppContext;
import app.danmu.DanmuText;
import app.event.EnableEvent;
import app.event.MessageEvent;
import app.event.ReplyEvent;
import app.event.SignalEvent;
import app.event.VideosEvent;
import app.home.ui.CardViewFactory;
import app.room.RoomSocketManager;

import adlog.AdLog;

import comment.CommentItem;

import json.JsonHelper;
import util.JsonParser;
import util.TimeFormatter;

import app.skin2.SkinManager;

import player.screen.UserManager;

import roomevents.ChatMessageEvent;
import roomevents.NewcomerEvent;
import roomevents.RoomChangeDramaEvent;
import roomevents.RoomCountEvent;
import roomevents.RoomSyncEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomDetailChatLayout extends BaseLayout implements
        View.OnClickListener, CIMEventListener {
    /**
     * Adapter listener that keeps a single selection in the episode list by remembering the last
     * chosen card.
     */
    static class EpisodeSelectorListener extends SimpleBaseListInterfaceImpl {
        private final RecyclerListAdapter adapter;
        /**
         * Card chosen most recently, null until the first tap; its position field is used to
         * redraw its row after it is deselected.
         */
        private CardItemData lastItem;

        public EpisodeSelectorListener(RecyclerListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public void onCardEvent(int position, Object whatHappen, AbsCardItemView cardView) {
            super.onCardEvent(position, whatHappen, cardView);
            if (adapter == null) {
                return;
            }
            if (cardView instanceof EpisodeSelectorCardImpl) {
                CardItemData cardItemData = ((EpisodeSelectorCardImpl) cardView).getItemData();
                // A repeat tap on the same card posts nothing, so the same episode is not
                // requested twice.
                if (cardItemData == lastItem) {
                    return;
                }

                // Clears the old selection and redraws only that row; on the first tap there is no
                // previous card to clear.
                if (lastItem != null) {
                    lastItem.setSelected(false);
                    adapter.notifyItemChangedAt(lastItem.position);
                }
                lastItem = cardItemData;
                // The card's data must be a DramaVideosBean or this cast throws; subscribers
                // receive it with 0 as the second argument.
                EventBus.getDefault().post(new VideosEvent((DramaVideosBean) cardItemData.data, 0));
            }
        }
    }

    public RoomHeadListLayout headLayout;
    RecyclerView recyclerView;
    private TextView helloText;
    private ImageView syncButton;
    private TextView episodeButton;
    private TextView changeDramaButton;
    private View headerView;
    private View editContainer;
    private View editContent;
    private View settingButton;
    private ImageView sendButton;
    private TextView onlineCountView;
    private RecyclerListAdapter adapter;
    private EpisodeSelectorListener episodeSelectorListener;

    private String TAG = "RoomDetailChatLayout";
    private DramaBean drama;
    private ChatRoomProto.ChatRoomVO roomVo;

    private int pageSize = 20;
    private int pageIndex = 0;

    private ArrayList<ChatRoomProto.ChatRoomVO> chatMessages = new ArrayList<>();

    public RoomDetailChatLayout(Context context) {
        super(context);
    }

    public RoomDetailChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomDetailChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Redraws every row, then defers the scroll with post so it runs after the RecyclerView has
     * laid out the new data.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        recyclerView.post(() -> scrollToBottom());
    }

    @Override
    public int getEventDispatchOrder() {
        return 0;
    }

    private void scrollToBottom() {
        int dataCount = adapter.getItemCount();
        // With zero items this is -1, and the guard below skips scrolling entirely.
        int lastPosition = dataCount - 1;
        AdLog.log(TAG, "notifyDataRecyclerView dataCount=" + adapter.getItems().size());
        AdLog.log(TAG, "notifyDataRecyclerView lastPosition=" + lastPosition);
        if (lastPosition >= 0) {

            // Jumps at once, then ScrollToBottomTask checks 500 ms later whether the last row is
            // still cut off and smooth-scrolls if so, covering rows whose height settles after the
            // first layout.
            recyclerView.scrollToPosition(lastPosition);

            recyclerView.postDelayed(new ScrollToBottomTask(this, lastPosition), 500L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_detail_chat_layout;
    }

    @Override
    protected void onViewInflated(View bodyView) {
        // Pairs with unregister in onDetachedFromWindow; every @Subscribe method in this class
        // depends on this registration.
        EventBus.getDefault().register(this);
        Logger.debug(TAG, "registerMessageListener ..... ");
        // Lets socket callbacks such as onReplyReceived reach this view.
        RoomSocketManager.getInstance().addMessageListener(this);

        recyclerView = bodyView.findViewById(R.id.recycler_view);
        // Inflated without a parent and handed to the adapter as a header row, so it scrolls with
        // the chat; its time label is set once, at inflation.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.card_room_headerview, null);
        View currentTime = headerView.findViewById(R.id.tv_current_time);
        ((TextView) currentTime).setText(TimeFormatter.now());
        this.headerView = headerView;

        adapter = new RecyclerListAdapter(this.recyclerView.getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter.setHeaderView(linearLayoutManager, headerView);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        helloText = headerView.findViewById(R.id.tv_hello);
        adapter.setFactory(CardViewFactory.getInstance());
        adapter.setBaseListInterface(episodeSelectorListener = new EpisodeSelectorListener(adapter));

        headLayout = findViewById(R.id.head_top);
        settingButton = headLayout.findViewById(R.id.iv_room_setting);
        editContent = findViewById(R.id.edit_content);
        editContainer = findViewById(R.id.edit_container);
        sendButton = findViewById(R.id.tv_btn_send);
        episodeButton = findViewById(R.id.tv_episode);
        onlineCountView = findViewById(R.id.tv_online);
        episodeButton.setOnClickListener(this);

        syncButton = findViewById(R.id.iv_sync);
        // Sync and change-drama stay hidden until onBindOver picks the buttons for the user's
        // role.
        syncButton.setVisibility(GONE);
        syncButton.setOnClickListener(this);
        changeDramaButton = findViewById(R.id.tv_change_drama);
        changeDramaButton.setVisibility(GONE);
        changeDramaButton.setOnClickListener(this);

        editContainer.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The inline field never takes input; taps on its container open RoomInputDialog instead
        // (see onClick).
        editContent.setEnabled(false);
        editContent.setFocusable(false);
        editContent.setFocusableInTouchMode(false);
    }

    /**
     * Null checks let this run before onViewInflated has found the views; it tints the send and
     * sync icons with the skin's main button color.
     */
    public void refreshTheme() {
        if (headLayout != null) {
            headLayout.updateSettingIconColor();
        }
        if (sendButton != null) {
            sendButton.getDrawable().setColorFilter(SkinManager.getInstance().getSkinColor(AppContext.getContext(), R.color.skin_default_main_btn_color), PorterDuff.Mode.SRC_IN);
        }
        if (syncButton != null) {
            syncButton.getDrawable().setColorFilter(SkinManager.getInstance().getSkinColor(AppContext.getContext(), R.color.skin_default_main_btn_color), PorterDuff.Mode.SRC_IN);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void oMessageEvent(MessageEvent event) {
        // Removing the sticky copy stops the same message from being delivered again to a
        // subscriber that registers later.
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        Message message = event.message;
        // Only chat_room_message actions are shown; any other action is ignored.
        if (message.getAction().equals("chat_room_message")) {
            CommentItem model = new CommentItem();
            JSONObject jsonObject = JsonParser.parseObject(message.getExtra());
            model.headImg = JsonParser.getString(jsonObject
                    , "headimg");
            model.userName = JsonParser.getString(jsonObject, "username");
            String uid = JsonParser.getString(jsonObject, "uid");
            // A missing or non-numeric uid falls back to 0 instead of dropping the message.
            if (!TextUtils.isEmpty(uid)) {
                try {
                    model.uid = Integer.parseInt(uid);
                } catch (NumberFormatException e) {
                    model.uid = 0;
                }
            } else {
                model.uid = 0;
            }

            String format = JsonParser.getString(jsonObject, "format");
            // Only the exact string "0" means text; any other value, including a missing key, is
            // treated as an emoji whose content is an index.
            if ("0".equals(format)) {
                model.format = 0;
            } else {
                model.format = 1;
            }

            model.content = message.getContent();
            // The card is added before the overlay post, so the message appears in chat even when
            // the emoji branch below posts nothing.
            sendChatData(model, false);
            if (model.format == 0) {
                EventBus.getDefault().post(new DanmuText(model.userName + ":" + model.content));
            } else {
                // Example: content "3" with at least four emoji ids picks the fourth id, while
                // "abc" gives -1 and "9" with five ids fails the range check, so neither posts an
                // overlay.
                int index = parseEmojiIndex(model.content);
                if (index >= 0 && index < RoomSocketManager.getInstance().getEmojiResIds().size()) {
                    int resId = RoomSocketManager.getInstance().getEmojiResIds().get(index);
                    Drawable drawable = getResources().getDrawable(resId, getContext().getTheme());
                    if (drawable != null) {
                        // An ImageSpan draws with these bounds, fixing the emoji at 100 by 100
                        // pixels.
                        drawable.setBounds(0, 0, 100, 100);
                        SpannableStringBuilder emojiText = buildEmojiText(model.userName + ":", drawable);
                        EventBus.getDefault().post(new DanmuText(emojiText));
                    }
                }
            }
        }
    }

    /**
     * Returns -1 for non-numeric input so the caller can reject it with a single range check.
     */
    private static int parseEmojiIndex(String content) {
        try {
            return Integer.parseInt(content);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindOver(SignalEvent signalEvent) {
        // Members get only the sync button (to catch up with the owner); the owner gets episode,
        // setting (rename, disband) and change-drama instead.
        if (UserManager.getInstance().isAudience()) {
            episodeButton.setVisibility(GONE);
            settingButton.setVisibility(GONE);
            syncButton.setVisibility(VISIBLE);
            changeDramaButton.setVisibility(GONE);
        } else {
            episodeButton.setVisibility(VISIBLE);
            settingButton.setVisibility(VISIBLE);
            syncButton.setVisibility(GONE);
            changeDramaButton.setVisibility(VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgEvent(ChatMessageEvent event) {
        AdLog.log(TAG, "RoomSendChatMsgEvent" + event.getBody().toString());
        handleSendChatMsg(event.getBody());
    }

    // Appends an "emoji" placeholder and replaces it with the drawable
    private SpannableStringBuilder buildEmojiText(String firstText, Drawable drawable) {
        SpannableStringBuilder builder = new SpannableStringBuilder(firstText);
        builder.append("emoji");
        // 5 is the length of "emoji"; for "Ann:" the span covers 4 to 9, so the image replaces the
        // whole placeholder.
        int end = firstText.length() + 5;
        int start = firstText.length();
        ImageSpan span = new ImageSpan(drawable);
        builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_container) {
            // Both input entries open RoomInputDialog with 0; the send button's variant opens it
            // with the emoji picker.
            RoomInputDialog.open(getContext(), 0, RoomDetailChatLayout::onEmojiSelected);

        } else if (v.getId() == R.id.tv_btn_send) {
            RoomInputDialog.openWithEmoji(getContext(), 0, RoomDetailChatLayout::onTextSent);
        } else if (v.getId() == R.id.tv_episode) {
            // Episode and change-drama clicks only post events; the reactions to them are handled
            // by subscribers elsewhere.
            EventBus.getDefault().post(new EnableEvent(true));
        } else if (v.getId() == R.id.tv_change_drama) {
            EventBus.getDefault().post(new RoomChangeDramaEvent());
        } else if (v.getId() == R.id.iv_sync) {
            // The sync event carries the current room's id and video id; nothing is posted when no
            // room is set.
            AnimUtils.pressShrink(v);
            if (UserManager.getInstance().currentRoom != null) {
                EventBus.getDefault().post(new RoomSyncEvent(UserManager.getInstance().currentRoom.getId(), UserManager.getInstance().currentRoom.getVideoId()));
            }
        }
    }

    private static void onTextSent(int code, Object data) {

    }

    private static void onEmojiSelected(int code, Object data) {

    }

    private static void onCommentSubmitted(int code, Object data) {

    }

    /**
     * Reads the fields from the sent socket body; as with incoming messages, only format "0" means
     * text.
     */
    private void handleSendChatMsg(SentBody body) {
        AdLog.log(TAG, "onSendChatMsg" + body.toString());
        CommentItem model = new CommentItem();
        if (body.get("format").equals("0")) {
            model.format = 0;
        } else {
            model.format = 1;
        }
        model.headImg = body.get("headimg");
        model.userName = body.get("username");
        model.uid = Integer.parseInt(body.get("uid"));
        model.content = body.get("content");
        sendChatData(model, true);
    }

    /**
     * isMaster picks card type 64 for the user's own messages and 67 for others; both carry the
     * comment and the current drama.
     */
    private void sendChatData(CommentItem model, boolean isMaster) {
        AdLog.log(TAG, "sendData isMster=" + isMaster);
        AdLog.log(TAG, "sendData userRoomInfo=" + JsonHelper.getInstance().toJson(model));
        CardItemData cardItemOwner = isMaster ? new CardItemData(64, model, drama) :
                new CardItemData(67, model, drama);
        adapter.addItem(cardItemOwner);
        // Follows the newly added card so the latest message stays in view.
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onConnectFailed() {
        AdLog.log(TAG, "onConnectFailed");
        // After a failed connection or a closed one, this view stops listening through
        // CIMListenerManager.
        CIMListenerManager.removeMessageListener(this);
    }

    @Override
    public void onConnectFinished(boolean b) {
        AdLog.log(TAG, "onConnectFinished hasAutoBind=" + b);
    }

    @Override
    public void onConnectionClosed() {
        AdLog.log(TAG, "onConnectionClosed");
        CIMListenerManager.removeMessageListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps events from reaching a detached view; a later onViewInflated would register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessageReceived(Message message) {
        AdLog.log(TAG, "onMessageReceived" + message.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCommer(NewcomerEvent event) {
        // Picks the greeting for a guest joining or for the owner; both are filled with the
        // current room's user name and room name, so currentRoom must be set before this event
        // arrives.
        if (event.fromOthers) {
            helloText.setText(String.format(getResources().getString(R.string.room_hello_others),
                    UserManager.getInstance().currentRoom.getUserName(),
                    UserManager.getInstance().currentRoom.getRoomName()));
        } else {
            helloText.setText(String.format(getResources().getString(R.string.room_hello_owner),
                    UserManager.getInstance().currentRoom.getUserName(),
                    UserManager.getInstance().currentRoom.getRoomName()));
        }

    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {

    }

    @Override
    public void onReplyReceived(ReplyBody replyBody) {
        // Only client_bind replies are forwarded as ReplyEvent; replies with other keys stop here.
        if (replyBody.getKey().equals("client_bind")) {
            EventBus.getDefault().post(new ReplyEvent(replyBody));
        }
    }

    @Override
    public void onSendFinished(SentBody sentBody) {
        String key = sentBody.getKey();
        if (key.equals("chat_room_message")) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCommentInputEvent(EmptyPlayerStub event) {
        // An EmptyPlayerStub event opens the same input dialog that the input bar uses.
        RoomInputDialog.open(getContext(), 0, RoomDetailChatLayout::onCommentSubmitted);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateName(RoomCountEvent event) {
        // Fills the online count and then the total into the two %d placeholders.
        onlineCountView.setText(String.format("在线%d/%d人", event.online, event.total));
    }

    /**
     * Stores the room and hides the head bar's own setting button.
     */
    public void setData(ChatRoomProto.ChatRoomVO roomVo) {
        this.roomVo = roomVo;
        headLayout.settingButton.setVisibility(GONE);
    }

    /**
     * Replaces all rows with the given list, dropping any chat cards added so far.
     */
    public void setDataList(List<CardItemData> list) {
        adapter.setItems(list);
        adapter.notifyDataChanged();

    }
}
