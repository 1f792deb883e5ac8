/*
 * Shows one drama as a card in a list. onViewInflated builds a holder of child views and routes
 * clicks to this card. bindData casts the item's payload to DramaBean and fills the poster,
 * subtitle, name, brief, up to three actor tags and the skin background colour. A click on the
 * card or its movie container opens the play detail screen with the last bound drama. refresh and
 * bindData both use the holder, so the layout must be inflated before either runs.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.ShadowShapeLayout;

import app.common.AppContext;
import app.common.CardLayouts;
import app.common.DramaParser;
import app.common.ImageLoader;
import app.common.ResourceUtils;

import app.skin2.SkinManager;

public class FindMovieItemCardImpl extends MovieItemCardImpl {

    /**
     * Last bound drama; onClick passes it to the detail screen, and it stays null until bindData
     * receives a non-null payload.
     */
    protected DramaBean drama;
    /**
     * Id of the last bound drama, -1 until bindData receives a non-null payload.
     */
    protected int dramaId = -1;

    public FindMovieItemCardImpl(Context context) {
        super(context);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assigned in onViewInflated; refresh, bindData and the click path all read views through it.
     */
    private FindMovieItemHolder holder;

    @Override
    public void refresh() {
        super.refresh();
        // Repeats the tag background setup that bindData does, after the base refresh has run.
        holder.actor1.setBackground(ResourceUtils.createTagBackground());
        holder.actor2.setBackground(ResourceUtils.createTagBackground());
        holder.actor3.setBackground(ResourceUtils.createTagBackground());
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new FindMovieItemHolder(view);
        // The card and its movie container share onClick, which ignores the clicked view and
        // always opens the bound drama.
        setOnClickListener(this);
        holder.movieContainer.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        // A null payload returns before any view is touched, so the views keep whatever the
        // previous bind set.
        if (itemData.data == null) {
            return;
        }

        drama = (DramaBean) itemData.data;
        // The full cover path is preferred, and the thumbnail path is used only when the path is
        // null or empty; a null cover image skips poster loading entirely.
        if (drama.getCoverImage() != null) {
            if (!TextUtils.isEmpty(drama.getCoverImage().getPath())) {
                ImageLoader.loadRoundedCover(holder.poster, drama.getCoverImage().getPath());
            } else {
                ImageLoader.loadRoundedCover(holder.poster, drama.getCoverImage().getThumbnailPath());
            }
        }

        dramaId = drama.getId();
        holder.info.setText(DramaUtils.buildSubtitle(drama));
        holder.name.setText(drama.getName());

        // The brief is hidden when null or empty, but its text is still set through
        // DramaParser.formatBrief.
        holder.brief.setVisibility(TextUtils.isEmpty(drama.getBrief()) ? View.GONE : View.VISIBLE);
        holder.brief.setText(DramaParser.formatBrief(drama.getBrief()));
        holder.actor1.setBackground(ResourceUtils.createTagBackground());
        holder.actor2.setBackground(ResourceUtils.createTagBackground());
        holder.actor3.setBackground(ResourceUtils.createTagBackground());
        // Actors come as one comma-separated string. For example, "A,B,C,D" shows A, B and C and
        // drops D, while "A,,C" hides actor2. String.split drops trailing empty parts, so "A,"
        // yields one name, and a string of only commas yields an empty array, which skips the
        // block below.
        if (!TextUtils.isEmpty(drama.getActor())) {
            String[] actors = drama.getActor().split(",");
            if (actors.length > 0) {
                // All three tags are made visible first; the loop then hides empty names and the
                // length checks hide slots that have no name.
                holder.actor1.setVisibility(View.VISIBLE);
                holder.actor2.setVisibility(View.VISIBLE);
                holder.actor3.setVisibility(View.VISIBLE);
                // Math.min caps the loop at three names even when more actors are listed.
                for (int i = 0; i < Math.min(3, actors.length); i++) {
                    switch (i) {
                        case 0:
                            holder.actor1.setVisibility(TextUtils.isEmpty(actors[0]) ? View.GONE : View.VISIBLE);
                            holder.actor1.setText(actors[0]);
                            break;
                        case 1:
                            holder.actor2.setVisibility(TextUtils.isEmpty(actors[1]) ? View.GONE : View.VISIBLE);
                            holder.actor2.setText(actors[1]);
                            break;
                        case 2:
                            holder.actor3.setVisibility(TextUtils.isEmpty(actors[2]) ? View.GONE : View.VISIBLE);
                            holder.actor3.setText(actors[2]);
                            break;
                        default:
                            break;
                    }
                }
                
                // Hides the slots the loop never reached. For example, with "A,B" actor3 is hidden
                // here, so a value from an earlier bind cannot stay on screen.
                if (actors.length == 1) {
                    holder.actor2.setVisibility(View.GONE);
                    holder.actor3.setVisibility(View.GONE);
                } else if (actors.length == 2) {
                    holder.actor3.setVisibility(View.GONE);
                }
            }
        } else {
            holder.actor1.setVisibility(View.GONE);
            holder.actor2.setVisibility(View.GONE);
            holder.actor3.setVisibility(View.GONE);
        }

        holder.poster.bindDrama(drama, true);

        // The colour is looked up from the skin manager on every bind rather than once at
        // inflation.
        holder.shapeLayout.setBgColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_rank_card_bg_color));

    }

    @Override
    protected int getLayoutId() {
        return CardLayouts.resolveLayout(R.layout.find_movie_item_card_impl);
    }

    @Override
    public void onClick(View v) {
        // Passes the whole bean, not dramaId, so the detail screen gets the same object that was
        // bound.
        PlayDetailActvity.startWithDrama(getContext(), drama);
    }

    /**
     * Finds each child view by id once at inflation so binding needs no lookups.
     */
    static class FindMovieItemHolder {
        MovieImageView poster;
        TextView rankMsg;
        TextView name;
        TextView info;
        TextView actor1;
        TextView actor2;
        TextView actor3;
        TextView brief;
        TextView rating;
        RelativeLayout movieContainer;
        ShadowShapeLayout shapeLayout;

        FindMovieItemHolder(View v) {
            poster = (MovieImageView) v.findViewById(R.id.iv_thumb);
            rankMsg = (TextView) v.findViewById(R.id.tv_rank_msg);
            name = (TextView) v.findViewById(R.id.tv_name);
            info = (TextView) v.findViewById(R.id.tv_info);
            actor1 = (TextView) v.findViewById(R.id.tv_actor1);
            actor2 = (TextView) v.findViewById(R.id.tv_actor2);
            actor3 = (TextView) v.findViewById(R.id.tv_actor3);
            brief = (TextView) v.findViewById(R.id.tv_brief);
            rating = v.findViewById(R.id.tv_movie_rating);
            movieContainer = (RelativeLayout) v.findViewById(R.id.movie_container);
            shapeLayout = v.findViewById(R.id.shapeLayout);
        }
    }
}
