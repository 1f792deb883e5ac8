/*
 * Shows one screening room as a square card. bindData reads a ChatRoomVO and sizes the card to
 * half the screen width less margins. It shows a lock when the room has a password, and fills in
 * the room name, episode number, cover and user head image. It also shows up to two member avatars
 * and, when there are more than two members, a count badge. A tap requires login, then either
 * opens the password screen or launches the room directly. onClick reads the room field that
 * bindData sets, so a tap acts on whatever room was last bound.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.util.List;

import app.common.AppContext;

import app.common.ImageLoader;
import app.common.ResultCallback;
import app.common.UserNavigation;

/**
 * 放映厅单间
 *
 */
public class RoomIdCardImpl extends AbsCardItemView implements View.OnClickListener, ResultCallback, View.OnLongClickListener {
  public RoomIdCardImpl(Context context) {
    super(context);
  }

  public RoomIdCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoomIdCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.room_id_card_impl;
  }

  public RoomIdViewHolder holder;
  public ChatRoomProto.ChatRoomVO room;

  static class RoomIdViewHolder {
    TextView name;
    TextView episode;
    MovieImageView cover;
    ImageView logo;
    RoundFrameLayout thumbLayout;

    ImageView logo1;
    ImageView logo2;
    ImageView logo3;

    RelativeLayout logoLayout;
    TextView count;
    RelativeLayout background;
    ImageView lock;

    RoomIdViewHolder(View v) {
      cover = (MovieImageView) v.findViewById(R.id.iv_bg);
      name = (TextView) v.findViewById(R.id.tv_name);
      episode = (TextView) v.findViewById(R.id.tv_episode);
      logo = (ImageView) v.findViewById(R.id.logo);
      logo1 = (ImageView) v.findViewById(R.id.logo1);
      logo2 = (ImageView) v.findViewById(R.id.logo2);
      logo3 = (ImageView) v.findViewById(R.id.logo3);
      logoLayout = (RelativeLayout) v.findViewById(R.id.logo_rl);
      count = (TextView) v.findViewById(R.id.tv_count);
      lock = (ImageView) v.findViewById(R.id.iv_lock);
      thumbLayout = (RoundFrameLayout) v.findViewById(R.id.layout_thumb);
      background = (RelativeLayout) v.findViewById(R.id.ll_bg);
    }
  }

  @Override
  protected void onViewInflated(View view) {
    holder = new RoomIdViewHolder(view);
    setOnClickListener(this);
  }

  @Override
  public void bindData(CardItemData item) {
    room = (ChatRoomProto.ChatRoomVO) item.getData();

    // The lock is shown or hidden on every bind so a recycled card doesn't keep the previous
    // room's state.
    if (room.getHavePwd()) {
      holder.lock.setVisibility(View.VISIBLE);
    } else {
      holder.lock.setVisibility(View.GONE);
    }

    setPic(holder.background);
    holder.name.setText(String.format("\"%s\"房间", room.getRoomName()));
    holder.episode.setText("第" + room.getVideoNum() + "集");
    ImageLoader.loadRoundedCover(holder.cover, room.getVideoCover());

    // The member avatars and the badge start hidden, and the code below reveals them only for
    // members who are present.
    holder.logo1.setVisibility(View.GONE);
    holder.logo2.setVisibility(View.GONE);
    holder.logoLayout.setVisibility(View.GONE);
    ImageLoader.loadWithPlaceholderRes(holder.logo, room.getUserHeadImg(), 12, R.mipmap.user_icon_default);

    // Only the first user-list group is read. If its inner list is empty, the method returns
    // before any avatar or badge is shown.
    if (room.getUserListCount() > 0) {
      List<UserProto.UserVO> list = room.getUserList(0).getUserList();
      if (list.isEmpty()) {
        return;
      }
      // The loop acts only on indexes 0 and 1, filling logo1 and logo2. Later members are counted
      // but not drawn.
      for (int i = 0; i < list.size(); i++) {
        if (i == 0) {
          holder.logo1.setVisibility(View.VISIBLE);
          ImageLoader.loadWithPlaceholder(holder.logo1, list.get(i).getUserHeadImg(), R.mipmap.user_icon_default);
        }
        if (i == 1) {
          holder.logo2.setVisibility(View.VISIBLE);
          ImageLoader.loadWithPlaceholder(holder.logo2, list.get(i).getUserHeadImg(), R.mipmap.user_icon_default);
        }
      }

      // The badge appears only when there are more than two members, and it shows the list size
      // plus one. For example, five members display 6.
      if (list.size() > 2) {
        holder.logoLayout.setVisibility(View.VISIBLE);
        holder.count.setText("" + (list.size() + 1));
      }

    }

  }

  @Override
  public void onResult(int eventType, Object target) {

  }

  @Override
  public void onClick(View v) {

    // When the user is not logged in, the login flow starts and nothing else happens.
    if (!UserProvider.getInstance().isLogin()) {
      UserNavigation.startLoginIfNeeded(getContext(), AppContext.getString(R.string.login));

      return;
    }

    // a password-protected room asks for the password unless the current user created it
    if (room.getHavePwd() && room.getCreatorId() != UserProvider.getInstance().getUser().getUserId()) {
      RoomEditActivity.start(getContext(), room.getVideoId(), room.getId(), false);
    } else {
      // Launches the room with an empty last argument. This branch is taken for open rooms and for
      // the creator of a protected room.
      RoomLoadingActivity.Companion.launchRoom(getContext(), room.getVideoId(), room.getId(), "");
    }
  }

  /**
   * 设置封面的宽度高度
   */
  public void setPic(RelativeLayout view) {
    // The width comes from the system display metrics, so it is the full screen width in pixels
    // regardless of this view's parent.
    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
    int magin = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

    int magin2 = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

    int magin3 = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

    // Two cards share one row: the width is the screen width minus 16dp, 16dp and 6dp, then
    // halved. At 1080 px and density 3 this gives (1080 - 48 - 48 - 18) / 2 = 483 px. The same
    // value is used for the height, so the card is square.
    int width = (screenWidth - magin - magin2 - magin3) / 2; // 宽度
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
    params.width = width; // 宽度
    params.height = width; // 高度
    view.setLayoutParams(params);

    // The same params object is fetched again and given a left margin equal to the 6dp term
    // subtracted above.
    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
    params2.leftMargin = magin3;
    view.setLayoutParams(params2);
  }

  @Override
  public boolean onLongClick(View view) {
    // Returns true, reporting long presses as handled.
    return true;
  }
}
