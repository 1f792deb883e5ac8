/*
 * Shows a horizontal row of user heads for a room and keeps it in step with sticky EventBus
 * events. onViewInflated builds the RecyclerListAdapter whose item list the other methods edit
 * directly. The view is registered with the default EventBus only while attached to a window. A
 * UserEvent adds its user unless that id is already listed, with the room creator put first. A
 * DurationEvent removes the user whose id equals its duration field. After each add or remove a
 * RoomCountEvent with the adapter's item count is posted, and the settings button opens
 * DisbandRoomDialog.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.UserProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.SimpleBaseListInterfaceImpl;
import app.log2.Logger;
import com.galvivo.views.DisbandRoomDialog;

import app.home.ui.CardViewFactory;

import app.event.UserEvent;
import app.event.DurationEvent;

import app.common.AppContext;

import roomevents.RoomCountEvent;

import player.screen.UserManager;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomHeadListLayout extends BaseLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView nameView;
    /**
     * Public so other code can reach the button; it stays null until onViewInflated runs, which is
     * why updateSettingIconColor checks it.
     */
    public ImageView settingButton;
    private RecyclerListAdapter adapter;
    private HeadItemListener itemListener;
 
    public RoomHeadListLayout(Context context) {
        super(context);
    }

    public RoomHeadListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomHeadListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_head_list_layout;
    }

    @Override
    protected void onViewInflated(View root) {
        // The list is looked up through the inflated root, while the other views go through this
        // layout's own findViewById.
        recyclerView = root.findViewById(R.id.recycler_view_online);
        nameView = findViewById(R.id.tv_name);
        settingButton = findViewById(R.id.iv_room_setting);
        settingButton.setOnClickListener(this);

        Logger.d("ChatRoomProto","---1111-"+settingButton.hashCode());
        // 列表容器
        adapter = new RecyclerListAdapter(recyclerView.getContext());
        // Starts from an empty list, because setDataUpdate and removeUser add to and remove from
        // this same list in place.
        adapter.getItems().clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setFactory(CardViewFactory.getInstance());
        // The listener keeps the adapter but only forwards card events to its superclass.
        itemListener = new HeadItemListener(adapter);
        adapter.setBaseListInterface(itemListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here delivers any sticky UserEvent or DurationEvent posted before attach,
        // and the unregister on detach stops deliveries to a view that is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_room_setting) {
            DisbandRoomDialog.showDialog(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onRemoveEvent(DurationEvent event) {
        removeUser(event.duration);
        // The sticky copy is dropped after handling so that a later attach does not replay the
        // same removal.
        EventBus.getDefault().removeStickyEvent(DurationEvent.class);
    }
    /**
     * Compares the id in each item's data, cast to UserVO, so every item must hold a UserVO.
     * Example: ids [5, 7] and id 7 give a list of [5] and a posted count of 1.
     */
    public void removeUser(long id){
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (((UserProto.UserVO)adapter.getItems().get(i).data).getUserId()==id){
                adapter.getItems().remove(adapter.getItems().get(i));
                adapter.notifyDataSetChanged();
            }
        }

        // Posted even when no id matched; both arguments are the same item count.
        EventBus.getDefault().post(new RoomCountEvent(adapter.getItemCount(),adapter.getItemCount()));
    }
    public void updateSettingIconColor() {
        if (settingButton != null) {
            // SRC_IN replaces the icon's colour with the current skin's main button colour while
            // keeping its shape.
            settingButton.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_main_btn_color), PorterDuff.Mode.SRC_IN);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onUpdateEvent(UserEvent event) {
        setDataUpdate(event.user);
        // Cleared for the same reason as the sticky DurationEvent: so a later attach does not add
        // the user again.
        EventBus.getDefault().removeStickyEvent(UserEvent.class);
    }

    public void setDataUpdate(UserProto.UserVO item){
        // An id that is already listed ends the call, so neither the list nor the count changes
        // for duplicates.
        for (CardItemData data:adapter.getItems()){
            if (((UserProto.UserVO)data.getData()).getUserId() == item.getUserId()){
                return;
            }
        }
        CardItemData dataItem = new CardItemData(66,item);
        // Reads currentRoom from UserManager, so a room must be set before users arrive. Example:
        // creator id 5, list [7], incoming 5 gives [5, 7] and a count of 2.
        if (item.getUserId() == UserManager.getInstance().currentRoom.getCreatorId()){
            adapter.getItems().add(0,dataItem);
        }else {
            adapter.getItems().add(dataItem);
        }
        // The count is posted before the list is redrawn; it reflects the list after the insert.
        EventBus.getDefault().post(new RoomCountEvent(adapter.getItemCount(),adapter.getItemCount()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes card taps in the head row to the base implementation and adds no handling of its own.
     */
    static class HeadItemListener extends SimpleBaseListInterfaceImpl {
        private final RecyclerListAdapter adapter;

        public HeadItemListener(RecyclerListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onCardEvent(int eventCode, Object eventValue, AbsCardItemView cardItemView) {
            super.onCardEvent(eventCode, eventValue, cardItemView);
        }
    }
}
