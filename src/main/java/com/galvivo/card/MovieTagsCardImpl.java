/*
 * Shows a drama's comma-separated tag string as a row of tappable chips inside a FlowLayout, and
 * hides the whole card when there is no tag to show. bindData splits the tag, clears the old chips
 * and adds one TagItem per piece. Tapping a chip opens the search screen with that chip's text as
 * the key.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.widgets.FlowLayout;

public class MovieTagsCardImpl extends AbsCardItemView{

    private FlowLayout tagsLayout;
    private DramaBean drama;

    public MovieTagsCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated(View v) {
        tagsLayout = (FlowLayout) v.findViewById(R.id.flow_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_tags_card_impl;
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
        // The item data must be a DramaBean; any other type fails the cast.
        drama = (DramaBean) data.getData();
        if(TextUtils.isEmpty(drama.getTag())){
            setVisibility(GONE);
            return;
        }
        // Splitting drops trailing empty pieces, so "," gives an empty array and hides the card,
        // while "drama,comedy" gives two chips. Pieces are not trimmed, so "a, b" produces a chip
        // reading " b".
        String[] arr = drama.getTag().split(",");
        if(arr == null || arr.length == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Clears the chips from an earlier bind so they don't pile up when the card is bound
        // again.
        tagsLayout.removeAllViews();
        for(int i = 0; i < arr.length; i++){
            TagItem tagItem = new TagItem();
            tagItem.bindTag(arr[i]);
            tagsLayout.addView(tagItem.itemView);
        }
    }

    /**
     * One chip, holding its own inflated view, the text it shows and the text it searches for on
     * tap.
     */
    public class TagItem implements OnClickListener{
        private View itemView;
        private TextView nameView;
        private String tag;

        public TagItem(){
            // With a null parent, the chip gets no layout params from its XML root, so the
            // FlowLayout's defaults apply when the chip is added.
            this.itemView = LayoutInflater.from(getContext()).inflate(R.layout.movie_tags_card_item, null);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }


        public void bindTag(String tag){
            this.tag = tag;
            this.nameView.setText(tag);
        }

        @Override
        public void onClick(View v) {
            ActivitySearch.startWithKey(getContext(), tag);
        }
    }
}
