/*
 * A grid item that shows a category's name and rounded cover image, and opens a filter screen for
 * that category when tapped. bindData stores the item and fills the views; the click handler reads
 * the stored item again.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.ActivityFilter;
import com.galvivo.request.net.data.RespCategory;
import com.galvivo.views.MovieImageView;

import java.util.HashMap;

import app.common.ImageLoader;

public class ChannelItemCardImpl extends AbsCardItemView
        implements View.OnClickListener {

  public ChannelItemCardImpl(Context context) {
    super(context);
  }

  public ChannelItemCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelItemCardImpl(Context context, AttributeSet attrs,
                             int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.channel_item_card_impl;
  }

  @Override
  protected void onViewInflated(View view) {
    itemHolder = new ItemHolder(view);
    // The whole inflated view is the click target.
    view.setOnClickListener(this);
  }

  private CardItemData cardData;
  private ItemHolder itemHolder;

  @Override
  public void bindData(CardItemData cardData) {
    this.cardData = cardData;
    // The cast assumes every item bound to this card holds a RespCategory and fails otherwise.
    RespCategory category = (RespCategory) cardData.data;
    itemHolder.nameView.setText(category.getName());
    ImageLoader.loadRoundedCover(itemHolder.thumb, category.getConverUrl());
  }

  @Override
  public void onClick(View v) {
    // Taps made before bindData are ignored.
    if (cardData == null) return;
    RespCategory category = (RespCategory) cardData.data;
    HashMap map = new HashMap<>();
    // The category id is passed as a string under the key typeId, with mode 1.
    map.put("typeId", "" + category.getId());
    ActivityFilter.start(getContext(), 1, map);
  }

  static class ItemHolder {
    MovieImageView thumb;
    TextView nameView;

    ItemHolder(View view) {
      thumb = (MovieImageView) view.findViewById(R.id.iv_thumb);
      nameView = (TextView) view.findViewById(R.id.tv_name);
    }
  }
}
