/*
 * Shows one room in a room list. bindData reads a ChatRoomVO from the item and fills in its online
 * count, its rounded video cover and its room name. Taps are registered on the card, but the
 * handler is empty. Only the single-argument constructor exists, so the view can't be inflated
 * from a layout file.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.model.proto.ChatRoomProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

import app.common.ImageLoader;

/**
 * 房间列表
 *
 */
public class RoomListCardImpl extends AbsCardItemView implements View.OnClickListener {
  public RoomListCardImpl(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.card_room_item;
  }

  static class RoomListViewHolder {
    TextView count;
    ImageView background;
    TextView title;
    ImageView avatar;

    RoomListViewHolder(View v) {
      count = (TextView) v.findViewById(R.id.tv_count);
      background = (ImageView) v.findViewById(R.id.iv_bg);
      title = (TextView) v.findViewById(R.id.tv_title);
      avatar = (ImageView) v.findViewById(R.id.iv_avatar);
    }
  }

  private RoomListViewHolder holder;
  private ChatRoomProto.ChatRoomVO room;

  @Override
  protected void onViewInflated(View view) {
    holder = new RoomListViewHolder(view);
    setOnClickListener(this);
  }

  @Override
  public void bindData(CardItemData item) {
    room = (ChatRoomProto.ChatRoomVO) item.getData();
    // The online number gets a fixed suffix; for example, 12 becomes "12人".
    holder.count.setText(room.getOnlineNumber() + "人");
    ImageLoader.loadRoundedCover(holder.background, room.getVideoCover());
    holder.title.setText(room.getRoomName());
  }

  @Override
  public void onClick(View v) {

  }
}
