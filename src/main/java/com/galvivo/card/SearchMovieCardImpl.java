/*
 * Renders one drama search result: its cover, name, subtitle, actor tags and cleaned brief, with
 * the search keyword highlighted in the name and in each actor tag. bindData stores the drama and
 * its id, and the click and long-click handlers read that stored drama. A tap on the card or the
 * cover posts the drama on the default EventBus with code 3, and a long press opens an info
 * dialog. bindData must run before any click, because both handlers use the drama field.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.MovieInfoDialog;

import app.event.DramaUpdateEvent;

import app.common.ImageLoader;
import app.common.DramaParser;
import app.common.AppContext;
import app.common.CardLayouts;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class SearchMovieCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Stays -1 until a drama is bound.
     */
    protected int dramaId = -1;
    protected DramaBean drama;
    private SearchMovieCardImpl.MovieViewHolder viewHolder;

    public SearchMovieCardImpl(Context context) {
        super(context);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewInflated(View view) {
        viewHolder = new SearchMovieCardImpl.MovieViewHolder(view);
        viewHolder.thumbView.setOnClickListener(this);
        setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload leaves the previous contents in place.
        Object item = data.data;
        if (item != null) {
            this.drama = (DramaBean) item;
            // The full cover path is preferred, and the thumbnail path is the fallback when it is
            // empty; with no cover image object, nothing is loaded.
            if (this.drama.getCoverImage() != null) {
                if (!TextUtils.isEmpty(this.drama.getCoverImage().getPath())) {
                    ImageLoader.loadWithPlaceholderRes(viewHolder.thumbView, this.drama.getCoverImage().getPath(), (int) this.getResources().getDimension(R.dimen.movie_image_radius), R.drawable.default_cover_bg);
                } else {
                    ImageLoader.loadWithPlaceholderRes(viewHolder.thumbView, this.drama.getCoverImage().getThumbnailPath(), (int) this.getResources().getDimension(R.dimen.movie_image_radius), R.drawable.default_cover_bg);
                }
            }

            this.dramaId = this.drama.getId();
            this.viewHolder.infoView.setText(DramaUtils.buildSubtitle(this.drama));
            this.viewHolder.nameView.setText(this.drama.getName());
            // Cleared so that rebinding does not pile up actor tags.
            this.viewHolder.actorsLayout.removeAllViews();
            String actor = this.drama.getActor();
            // An empty actor string is shown as "未知". A single actor with no comma gets one tag,
            // and comma-separated lists produce per-actor tags.
            if (!TextUtils.isEmpty(actor)) {
                String[] actors = actor.split(",");
                // index only marks the first tag, which gets no left margin.
                int index = 0;
                String[] names = actors;
                int count = actors.length;

                for (int i = 0; i < count; ++i) {
                    String name = names[i];
                    this.viewHolder.actorsLayout.addView(this.createActorTag(name, index == 0));
                    ++index;
                }
            } else {
                this.viewHolder.actorsLayout.addView(this.createActorTag("未知", true));
            }

            String brief = DramaParser.cleanBrief(this.drama.getBrief());
            this.viewHolder.briefView.setText(brief);
            this.viewHolder.thumbView.setDrama(this.drama, true);
            // The highlight uses the keyword carried on the drama itself.
            DramaUtils.highlightMatches(this.viewHolder.nameView, this.drama.getKeyword(), SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        }

    }

    /**
     * Builds one rounded actor tag sized in density units: a right margin of 3, a left margin of 3
     * except on the first tag, padding of 7 by 3 and a text size of 14. Example: at density 3, a
     * tag that is not first gets 9px margins, 21 by 9 px padding and 42px text.
     */
    private TextView createActorTag(String name, boolean isFirst) {
        TextView tagView = new TextView(this.getContext());
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        if (!isFirst) {
            params.leftMargin = this.density * 3;
        }

        params.rightMargin = this.density * 3;
        tagView.setLayoutParams(params);
        tagView.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color));
        tagView.setBackgroundResource(R.drawable.xml_373a48_round_rect_bg);
        tagView.setText(name);
        // Reads this.drama, so this works only after bindData has set the drama.
        DramaUtils.highlightMatches(tagView, this.drama.getKeyword(), SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        tagView.setPadding(this.density * 7, this.density * 3, this.density * 7, this.density * 3);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels already scaled by
        // density.
        tagView.setTextSize(0, (float) this.density * 14.0F);
        return tagView;
    }

    @Override
    protected int getLayoutId() {
        return CardLayouts.resolveLayout(R.layout.search_movie_card_impl);
    }

    @Override
    public void onClick(View v) {
        DramaUpdateEvent event = new DramaUpdateEvent(3);
        event.drama = this.drama;
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean onLongClick(View v) {
        MovieInfoDialog.showDrama(v.getContext(), this.drama);
        // Returning true consumes the long press.
        return true;
    }

    static class MovieViewHolder {
        TextView nameView;
        TextView infoView;
        MovieImageView thumbView;
        LinearLayout actorsLayout;
        TextView briefView;

        MovieViewHolder(View view) {
            this.thumbView = view.findViewById(R.id.iv_thumb);
            this.nameView = view.findViewById(R.id.tv_name);
            this.infoView = view.findViewById(R.id.tv_info);
            this.actorsLayout = view.findViewById(R.id.ll_actors);
            this.briefView = view.findViewById(R.id.tv_brief);
        }
    }
}
