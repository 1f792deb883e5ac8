/*
 * Binds one live room's data bean to the shared room layout: viewer count, rounded cover, avatar
 * and room name. The bean is kept after binding, so a tap on the card can open the live activity
 * with it.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.request.net.data.RespRoomWrapper;

import app.common.ImageLoader;

/**
 * 直播间卡片（卡片类型 45）：封面、主播头像、房间名和在线人数，点击进入直播间。
 * 与放映室卡片（RoomListCardImpl）共用布局。
 */
public class LiveRoomCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Holds the four views of the room layout, looked up once in onViewInflated.
     */
    static class LiveRoomViewHolder {
        TextView count;
        ImageView background;
        TextView title;
        ImageView avatar;

        LiveRoomViewHolder(View v) {
            count = (TextView) v.findViewById(R.id.tv_count);
            background = (ImageView) v.findViewById(R.id.iv_bg);
            title = (TextView) v.findViewById(R.id.tv_title);
            avatar = (ImageView) v.findViewById(R.id.iv_avatar);
        }
    }

    private LiveRoomViewHolder holder;
    private RespRoomWrapper.DataBean room;

    public LiveRoomCardImpl(Context context) {
        super(context);
    }

    public LiveRoomCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_room_item;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new LiveRoomViewHolder(view);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData item) {
        // Data of any other type returns early and keeps the room from the previous bind, so a tap
        // still opens that room.
        if (item == null || !(item.getData() instanceof RespRoomWrapper.DataBean)) {
            return;
        }
        room = (RespRoomWrapper.DataBean) item.getData();
        // Viewer count followed by "人", e.g. 12 shows "12人".
        holder.count.setText(room.getUserCount() + "人");
        // The cover and the avatar go through different ImageLoader calls, giving the rounded
        // cover treatment and the avatar treatment.
        ImageLoader.loadRoundedCover(holder.background, room.getImgCover());
        ImageLoader.loadAvatar(holder.avatar, room.getUicon());
        holder.title.setText(room.getName());
    }

    @Override
    public void onClick(View v) {
        // Before any successful bind the room is null, and a tap does nothing.
        if (room != null) {
            ActivityLive.startWithRoomData(getContext(), room);
        }
    }
}
