/*
 * Shows one watch-history entry as a card. bindData reads a VideoRecord from the CardItemData,
 * then loads its cover and fills in the title and a progress line. In edit mode it also shows a
 * check switch. The selected flag lives on the CardItemData, so the switch listener, taps in edit
 * mode and each new bind all read and write that one flag. Outside edit mode a tap opens the play
 * detail screen, preferring the drama stored as JSON in the record and falling back to its drama
 * id. onViewInflated must run before bindData or refresh, because both use holder.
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
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import app.history.VideoRecord;

import app.event.PositionEvent;

import app.common.AppContext;
import app.common.ImageLoader;

import util.DurationFormatter;
import json.JsonHelper;
import util.PlayTimeFormatter;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class RecordMovieCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener,
    View.OnLongClickListener {

  public RecordMovieCardImpl(Context context) {
    super(context);
  }

  public RecordMovieCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecordMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.record_movie_card;
  }

  static class RecordMovieViewHolder {
    TextView name;
    TextView info;
    MovieImageView thumb;
    SwitchImageView switchCheck;

    RecordMovieViewHolder(View v) {
      switchCheck = (SwitchImageView) v.findViewById(R.id.switch_check);
      thumb = (MovieImageView) v.findViewById(R.id.iv_thumb);
      name = (TextView) v.findViewById(R.id.tv_name);
      info = (TextView) v.findViewById(R.id.tv_info);
    }
  }

  /**
   * Tints the switch's checked drawable with the current skin's focus text color. It runs after
   * inflation and again on every refresh, so a skin change also reaches cards already on screen.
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

  private RecordMovieViewHolder holder;
  private VideoRecord record;
  private CardItemData cardItem;

  @Override
  public void onSwitchChanged(boolean checked) {
    if (cardItem != null) {
      cardItem.setSelected(checked);
    }
  }

  @Override
  protected void onViewInflated(View view) {
    holder = new RecordMovieViewHolder(view);
    holder.switchCheck = (SwitchImageView) view.findViewById(R.id.switch_check);
    holder.switchCheck.setOnSwitcherListener(this);
    setOnClickListener(this);
    setOnLongClickListener(this);
    applyCheckedTint();
  }

  @Override
  public void bindData(CardItemData item) {
    // The item's selected and edit-mode flags set the switch state and visibility on every bind,
    // so a recycled card never keeps another item's check state.
    cardItem = item;
    holder.switchCheck.setSwitchStatus(cardItem.isSelected());
    holder.switchCheck.setVisibility(cardItem.isEditModel() ? View.VISIBLE : View.GONE);
    record = (VideoRecord) item.data;
    ImageLoader.loadWithPlaceholderRes(holder.thumb, record.getVideoCover(),
        (int) getResources().getDimension(R.dimen.movie_image_radius_s),
        R.drawable.default_cover_bg);
    // The info line is the formatted update time, then a fixed label, then the progress. Records
    // of type 2 also get season and episode numbers before the play time.
    String update = DurationFormatter.format(record.getUpdateTime()) + "  上次看到  ";
    if (record.getVideoType() == 2) {
      update +=
          String.format("第%s季  第%s集  %s", record.getVideoSession(), record.getVideoPart(),
              PlayTimeFormatter.format(record.getCurrTime()));
    } else {
      update += PlayTimeFormatter.format(record.getCurrTime());
    }
    holder.info.setText(update);
    holder.name.setText(record.getVideoName());
    holder.thumb.setDramaBean(null);
  }

  @Override
  public void onClick(View v) {
    if (cardItem == null) {
      return;
    }
    // In edit mode a tap toggles selection and pushes the new state back to the switch instead of
    // opening playback.
    if (cardItem.isEditModel()) {
      cardItem.setSelected(!cardItem.isSelected());
      holder.switchCheck.setSwitchStatus(cardItem.isSelected());
    } else {
      if (record != null) {
        // Parsing the stored JSON lets the detail screen open with full drama data. If parsing
        // yields null, only the drama id is passed on.
        DramaBean bean =
            JsonHelper.getInstance().fromJson(record.getVideoJson(), DramaBean.class);
        if (bean != null) {
          PlayDetailActvity.startWithDrama(getContext(), bean);
          return;
        }
        PlayDetailActvity.start(getContext(), record.getVideoDramaId());
      } else {
        PlayDetailActvity.start(getContext(), ((VideoRecord) cardItem.data).getVideoDramaId());
      }
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Returning true consumes the long press, so no click follows it.
    EventBus.getDefault().post(new PositionEvent(0));
    return true;
  }
}
