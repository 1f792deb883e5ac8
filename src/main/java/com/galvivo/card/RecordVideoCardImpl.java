/*
 * Shows one watch-history entry as a simpler card. bindData reads a VideoRecord from the
 * CardItemData and fills in the cover, the title, and an info line of update time plus play
 * position. Selection is kept on the CardItemData and mirrored by a check switch that is visible
 * only in edit mode. The switch listener, edit-mode taps and each bind all use that one flag.
 * Outside edit mode a tap opens the play detail screen by drama id, and a long press posts
 * PositionEvent(0) on the default EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import app.history.VideoRecord;

import app.event.PositionEvent;

import app.common.AppContext;
import app.common.ImageLoader;

import util.DurationFormatter;
import util.PlayTimeFormatter;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class RecordVideoCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener,
    View.OnLongClickListener {

  public RecordVideoCardImpl(Context context) {
    super(context);
  }

  public RecordVideoCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecordVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.record_video_card_impl;
  }

  static class RecordVideoViewHolder {
    TextView time;
    TextView name;
    TextView info;
    MovieImageView thumb;
    SwitchImageView switchCheck;

    RecordVideoViewHolder(View v) {
      switchCheck = (SwitchImageView) v.findViewById(R.id.switch_check);
      thumb = (MovieImageView) v.findViewById(R.id.iv_thumb);
      time = (TextView) v.findViewById(R.id.tv_time);
      name = (TextView) v.findViewById(R.id.tv_name);
      info = (TextView) v.findViewById(R.id.tv_info);
    }
  }

  /**
   * Applies the skin's focus text color to the switch's checked drawable. refresh repeats this so
   * skin changes reach cards already visible.
   */
  private void applyCheckedTint() {
    int color =
        SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color);
    holder.switchCheck.setDrawableCheckedTint(color);
  }

  @Override
  public void refresh() {
    super.refresh();
    applyCheckedTint();
  }

  private RecordVideoViewHolder holder;
  private CardItemData cardItem;

  @Override
  public void onSwitchChanged(boolean checked) {
    if (cardItem != null) {
      cardItem.setSelected(checked);
    }
  }

  @Override
  protected void onViewInflated(View view) {
    holder = new RecordVideoViewHolder(view);
    holder.switchCheck.setOnSwitcherListener(this);
    setOnClickListener(this);
    setOnLongClickListener(this);
    applyCheckedTint();
  }

  @Override
  public void bindData(CardItemData item) {
    // The item is kept so that later clicks and the switch listener act on it. The switch state
    // and visibility are reset here on every bind.
    cardItem = item;
    holder.switchCheck.setSwitchStatus(cardItem.isSelected());
    holder.switchCheck.setVisibility(cardItem.isEditModel() ? View.VISIBLE : View.GONE);
    VideoRecord record = (VideoRecord) item.data;
    ImageLoader.loadRoundedCover(holder.thumb, record.getVideoCover());
    // The info line is always the update time, a label and the play position, with no season or
    // episode numbers.
    String update = DurationFormatter.format(record.getUpdateTime()) + "  上次看到  ";
    update += PlayTimeFormatter.format(record.getCurrTime());
    holder.info.setText(update);
    holder.name.setText(record.getVideoName());
    holder.thumb.setDramaBean(null);
  }

  @Override
  public void onClick(View v) {
    if (cardItem == null) {
      return;
    }
    if (cardItem.isEditModel()) {
      cardItem.setSelected(!cardItem.isSelected());
      holder.switchCheck.setSwitchStatus(cardItem.isSelected());
    } else {
      // The drama id is read from the item's data because this class keeps no record field.
      PlayDetailActvity.start(getContext(), ((VideoRecord) cardItem.data).getVideoDramaId());
    }
  }

  @Override
  public boolean onLongClick(View v) {
    EventBus.getDefault().post(new PositionEvent(0));
    // Returning true consumes the long press, so no click follows it.
    return true;
  }
}
