/*
 * Shows a drama's public rooms as a horizontal card list, with a button that opens
 * RoomCreateActivity for that drama. setData stores the DramaBean and fills the two header texts.
 * setDataList swaps in the cards to show. MoreItemListener reacts to taps on
 * EpisodeSelectorCardImpl cards: it unmarks the previously chosen item, remembers the new one and
 * posts a VideosEvent carrying that item's DramaVideosBean.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.SimpleBaseListInterfaceImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.module.room.create.RoomCreateActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.LineItemRoomDecoration;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import app.event.VideosEvent;

import app.common.AppContext;

import app.filter.DensityUtils;

import launcher.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

public class RoomMoreListLayout extends BaseLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView nameView;
    private RecyclerListAdapter adapter;
    private MoreItemListener itemListener;
    /**
     * Set only by setData and read when the create button is tapped; null until setData is first
     * called.
     */
    private DramaBean drama;
    private int pageSize  = 20;
    private int page = 0;
    private ArrayList<ChatRoomProto.ChatRoomVO> roomList = new ArrayList<>();
    private TextView titleView;

    public RoomMoreListLayout(Context context) {
        super(context);
    }

    public RoomMoreListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMoreListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_more_list_layout;
    }

    @Override
    protected void onViewInflated(View root) {
        recyclerView = root.findViewById(R.id.recycler_view_room);
        nameView = findViewById(R.id.tv_name);
        // 列表容器
        adapter = new RecyclerListAdapter(recyclerView.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setFactory(CardViewFactory.getInstance());
        // Adds spacing between cards, converted from 16 dp to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(new LineItemRoomDecoration(DensityUtils.dp2px(AppContext.getContext(), 16)));
        findViewById(R.id.tv_create_room).setOnClickListener(this);

        titleView = findViewById(R.id.tv_room_name);

        itemListener = new MoreItemListener(adapter);
        adapter.setBaseListInterface(itemListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create_room) {
            Intent intent = new Intent(getContext(), RoomCreateActivity.class);
            // Hands the create screen whatever drama setData last stored, under the extra key
            // "data", which is null before the first call.
            intent.putExtra("data", drama);
            ActivityLauncher.start(getContext(),intent);
        }
    }

    public void setData(DramaBean bean) {
        this.drama = bean;
        // A null drama leaves the brackets empty instead of failing, in both the invite line and
        // the title.
        nameView.setText("邀请大家看【" + (drama != null ? drama.getName() : "") + "】");
        titleView.setText("【" + (drama != null ? drama.getName() : "") + "】的公开房间");
    }

    public void setDataList(List<CardItemData> data) {
        // Replaces the adapter's whole list. notifyDataChanged is the adapter's own refresh
        // method, not RecyclerView's notifyDataSetChanged.
        adapter.setItems(data);
        adapter.notifyDataChanged();
    }
    static class MoreItemListener extends SimpleBaseListInterfaceImpl {
        private final RecyclerListAdapter adapter;
        /**
         * The last tapped card's data, compared by reference so that a repeated tap on the same
         * object is ignored.
         */
        private CardItemData selectedItem;

        public MoreItemListener(RecyclerListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onCardEvent(int eventCode, Object eventValue, AbsCardItemView cardItemView) {
            super.onCardEvent(eventCode, eventValue, cardItemView);
            if (adapter == null) {
                return;
            }
            if (cardItemView instanceof EpisodeSelectorCardImpl) {
                CardItemData itemData = ((EpisodeSelectorCardImpl) cardItemView).getItemData();
                // A second tap on the chosen item returns early, so no duplicate VideosEvent is
                // posted.
                if (itemData == selectedItem) {
                    return;
                }
                if (selectedItem != null) {
                    // The old item is unmarked and redrawn at the position it stores, so only that
                    // row refreshes.
                    selectedItem.setSelected(false);
                    adapter.notifyItemChangedAt(selectedItem.position);
                }
                selectedItem = itemData;
                // The card's data must be a DramaVideosBean for this cast to hold; it is sent with
                // 0 as the second argument.
                EventBus.getDefault().post(new VideosEvent((DramaVideosBean) itemData.data, 0));
            }
        }
    }
}
