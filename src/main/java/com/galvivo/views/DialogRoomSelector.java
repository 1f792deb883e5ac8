/*
 * Shows a full-screen bottom-style dialog that lists chat rooms for one drama. show() preloads a
 * reward ad when the context is an Activity, stores the drama and its video's source name, then
 * shows the dialog. loadNextPage does one-time view setup and starts a protobuf request for page 1
 * through listHelper. parseItems turns the decoded page into type-65 cards and also passes the
 * rooms for this drama to the header list. loadNextPage relies on getHeaderView having already
 * created roomMoreList, and parseItems needs setDrama to have run first.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListDialog;
import com.galvivo.module.room.detail.RoomMoreListLayout;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.ads.MaxAdsManager;
import app.common.AppContext;
import app.common.WeakHandler;
import app.filter.DensityUtils;
import app.home.ui.CardViewFactory;
import ads.feed.RewardAdManager;

public class DialogRoomSelector extends BaseListDialog implements View.OnClickListener, WeakHandler.MessageListener {
    private RoomMoreListLayout roomMoreList;
    /**
     * Created in loadNextPage; it routes posted messages back to handleMessage, where codes 1000
     * and 1001 are handled.
     */
    private WeakHandler handler;
    private TextView progressMsgView;
    private DramaBean drama;
    private String sourceCn = "";
    private boolean enabled = true;
    private List<String> selectedEpisodes = new ArrayList<>();

    /**
     * Static, so it is shared by every instance; the dismiss listener resets it to false.
     */
    public static boolean sIsShowing;

    public DialogRoomSelector(Context context) {
        super(context, R.style.BottomStyle);
    }

    /**
     * The instanceof test already rejects null, so only an Activity context triggers the ad
     * preload; the dialog is built and shown either way.
     */
    public static void show(Context context, DramaBean drama, DramaVideosBean video) {
        if (context != null && context instanceof Activity) {
            MaxAdsManager.getInstance().preloadDownloadRewardAd((Activity) context);
        }
        DialogRoomSelector dialog = new DialogRoomSelector(context);
        dialog.setDrama(drama, video);
        dialog.show();
    }

    private void refreshList() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_room_selector;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    public void setDrama(DramaBean drama, DramaVideosBean videoBean) {
        this.drama = drama;
        // A null video leaves sourceCn as the empty string rather than null.
        this.sourceCn = videoBean != null ? videoBean.getSourceCn() : "";
    }


    @Override
    public boolean isCacheEnabled() {
        return false;
    }


    @Override
    public void onCardEvent(int cardType, Object sender, AbsCardItemView view) {
        super.onCardEvent(cardType, sender, view);
        // Card events of type 1 pass to the base class first and then trigger refreshList.
        if (cardType == 1) {
            refreshList();
        }
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public void loadNextPage() {

        // 设置Dialog的宽度和高度
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Views are looked up and listeners attached here rather than in the constructor because
        // this runs after the layout has been inflated.
        handler = new WeakHandler(this);
        progressMsgView = findViewById(R.id.tv_progress_msg);
        findViewById(R.id.layout_root_content).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_btn_all).setOnClickListener(this);
        // roomMoreList is only created in getHeaderView, so this line needs the base dialog to
        // have requested the header before this point.
        this.roomMoreList.setData(drama);

    // 16 dp is converted to pixels against the app context before it becomes the grid spacing.
    listViews.recyclerView.addItemDecoration(new GridSpacingRoomDecoration(DensityUtils.dp2px(AppContext.getContext(), 16),true));
    findViewById(R.id.tv_btn_all).setSelected(false);

        initData();

        refreshList();

    // On dismiss, the reward ad listener is cleared and the static showing flag is reset, so
    // neither keeps pointing at this closed dialog.
    setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            RewardAdManager.getInstance().setListener(null);
            sIsShowing = false;
        }
    });

  }
    private void initData() {
        // parseItems reads the Base64 ChatRoomPage that only the helper's chat-room request hands on.
        listHelper.pbRequest = true;
        // Page 1 is requested with the pbRequest flag set just above, so the response reaches
        // parseItems as Base64 protobuf rather than JSON.
        listHelper.loadPage(1, true);
    }

    @Override
    public List<CardItemData> parseItems(String json) {

        List<CardItemData> cacheList = new ArrayList<>();
        List<CardItemData> list = new ArrayList<>();
        try {
            // A Base64 or protobuf decode failure goes to the catch below, so the method returns
            // an empty list and the header list is left unchanged.
            ChatRoomProto.ChatRoomPage chatRoomPage = ChatRoomProto.ChatRoomPage.parseFrom(Base64.getDecoder().decode(json));
            for (ChatRoomProto.ChatRoomVO chatRoomVO : chatRoomPage.getChatRoomList()) {
                // Every room becomes a type-65 card in the returned list, whether or not it
                // belongs to this drama.
                CardItemData cardItemData = new CardItemData(65, chatRoomVO);
                cacheList.add(cardItemData);

                Log.d("Ranking_TAG", ""+" CardItemData = " + cardItemData);

                // Only rooms whose video id equals the drama's id reach the header list; a null
                // drama throws here and is logged by the catch.
                if (chatRoomVO.getVideoId() == drama.getId()) {

                    list.add(cardItemData);
                }
            }

            // The header receives the filtered rooms once the loop has finished.
            roomMoreList.setDataList(list);
        } catch (Exception ex) {
            Log.d("Ranking_TAG", ""+"parse data error: " + ex);
        }

        return cacheList;
    }


    @Override
    public CardFactory<?, ?> getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public View getHeaderView() {
        // The header view is created on first request and the same instance is returned
        // afterwards.
        if (this.roomMoreList == null) {
            this.roomMoreList = new RoomMoreListLayout(getContext());
        }
        return this.roomMoreList;
    }


    private GridLayoutManager gridLayoutManager;
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        if (this.gridLayoutManager == null) {
            // Two columns, built once and reused on later calls.
            this.gridLayoutManager = new GridLayoutManager(getContext(), 2);
        }
        return this.gridLayoutManager;
    }



    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 1000: {
                    // The message object must be a Pair of Integers; for example (3, 10) shows
                    // "加入下载列表  3/10".
                    Pair<Integer, Integer> pair = (Pair<Integer, Integer>) message.obj;
                    this.progressMsgView.setText(String.format("加入下载列表  %d/%d", pair.first, pair.second));
                    break;
                }
                case 1001: {
                    // Reloads the list data and then runs refreshList.
                    this.listHelper.refreshData(null, true);
                    refreshList();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the close icon or on the root content area dismisses the dialog.
        if (id != R.id.iv_close) {
            switch (id) {
                case R.id.layout_root_content:
                    dismiss();
                    break;
            }
        } else {
            dismiss();
        }
    }




    @Override
    public String getRequestUrl() {
        return "-";
    }

    @Override
    public int getPageSize() {
        // A page size of 10000 lets one page request cover up to that many rooms.
        return 10000;
    }
}
