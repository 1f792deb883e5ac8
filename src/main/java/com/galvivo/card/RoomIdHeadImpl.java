/*
 * Shows one room member as a round avatar. A master icon is visible only when that user's id
 * equals the creator id of UserManager's currentRoom. bindData reads the UserVO from the item and
 * loads its head image with a default placeholder. Taps are registered, but the handler does
 * nothing.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.base.model.proto.UserProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.views.widgets.CustomRoundImageView;

import app.common.ImageLoader;
import app.common.ResultCallback;

import player.screen.UserManager;

public class RoomIdHeadImpl extends AbsCardItemView implements View.OnClickListener, ResultCallback, View.OnLongClickListener {
  public RoomIdHeadImpl(Context context) {
    super(context);
  }

  public RoomIdHeadImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoomIdHeadImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.room_online_number;
  }

  public RoomIdHeadViewHolder holder;
  public UserProto.UserVO user;

  static class RoomIdHeadViewHolder {

    CustomRoundImageView onlineIcon;
    ImageView masterIcon;

    RoomIdHeadViewHolder(View v) {

      onlineIcon = (CustomRoundImageView) v.findViewById(R.id.ic_online);
      masterIcon = (ImageView) v.findViewById(R.id.iv_master);
    }
  }

  @Override
  protected void onViewInflated(View view) {
    holder = new RoomIdHeadViewHolder(view);
    setOnClickListener(this);
  }

  @Override
  public void bindData(CardItemData item) {
    user = (UserProto.UserVO) item.getData();
    ImageLoader.loadWithPlaceholder(holder.onlineIcon, user.getUserHeadImg(), R.mipmap.user_icon_default);
    // The icon is hidden or shown explicitly on every bind because recycled cards may have shown
    // it for another user. This requires UserManager's currentRoom to be set before binding.
    if (user.getUserId() != UserManager.getInstance().currentRoom.getCreatorId()) {
      holder.masterIcon.setVisibility(GONE);
    } else {
      holder.masterIcon.setVisibility(VISIBLE);
    }
  }

  @Override
  public void onResult(int eventType, Object target) {

  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public boolean onLongClick(View view) {
    // Returns true, reporting long presses as handled.
    return true;
  }

}
