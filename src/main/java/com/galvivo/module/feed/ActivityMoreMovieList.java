/*
 * Shows one section's dramas in a grid with no network request; start() passes the whole section
 * as the serialized "data" extra. onPreCreate reads that extra into sectionInfo, and loadNextPage
 * and getLayoutManager both read it afterwards, so it must run before them. loadNextPage binds the
 * views and turns each drama into a card whose type follows the section's card style. It then
 * hands the complete list to the helper in one call, while getLayoutManager picks the column count
 * from the same style. The caching, paging, parsing, request parameter and URL hooks all return
 * off, empty or null values.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.common.DebouncedClickListener;
import app.common.LayoutModeHelper;
import app.common.ResourceUtils;
import app.common.AppContext;
import app.skin2.SkinManager;

/**
 * 单列表，更多列表界面
 */
public class ActivityMoreMovieList extends SwipeListActivity {

    /**
     * Set only by loadNextPage; onInitData skips its skinning while this is still null.
     */
    private ViewHolder views;
    private SectionsCardInfo sectionInfo;

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // The views are looked up again on each call, and any earlier holder is replaced.
        views = new ViewHolder(this);
        // onPreCreate calls finish() when the extra or its titles are missing, but finish() does
        // not stop this method from running, so both checks are still needed.
        if (sectionInfo != null && sectionInfo.getVodList() != null) {
            views.titleView.setText(sectionInfo.getSectionName());

            List<CardItemData> items = new ArrayList<>();
            for (DramaBean item : sectionInfo.getVodList()) {
                // All cards of a section share one type, picked from its card style. Styles 1, 4
                // and 6 give 39, style 2 gives 40, and styles 3, 5 and 7 give 41. Any other value,
                // such as 0 or 8, gives 800. For example, style 5 yields cards of type 41, which
                // getLayoutManager lays out with a span count of 2 before mapping.
                int cardType = 39;
                if (sectionInfo.getCardStyle() == 1) {
                    cardType = 39;

                } else if(sectionInfo.getCardStyle() == 2) {
                    cardType = 40;
                } else if(sectionInfo.getCardStyle() == 3) {
                    cardType = 41;
                } else if(sectionInfo.getCardStyle() == 4) {
                    cardType = 39;
                }else if(sectionInfo.getCardStyle() == 5) {
                    cardType = 41;
                }else if(sectionInfo.getCardStyle() == 6) {
                    cardType = 39;
                }else if(sectionInfo.getCardStyle() == 7) {
                    cardType = 41;
                }else {
                    cardType = 800;
                }
                items.add(new CardItemData(cardType, item));
            }

            // Every card goes to the helper in this single call; parseItems plays no part in
            // filling this list.
            helper.renderList(items, true);
        }

        // The back row closes the page, and this listener is attached even when the list above was
        // skipped.
        views.backLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ActivityMoreMovieList.this.finish();
            }
        });
    }

    @Override
    public List<CardItemData> parseItems(String responseStr) {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_more_movie_list;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);

        // "data" is the key that start() writes, and the cast expects the same SectionsCardInfo
        // type.
        sectionInfo = (SectionsCardInfo) getIntent().getSerializableExtra("data");
        if (sectionInfo == null || sectionInfo.getVodList() == null) {
            finish();
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if (views != null) {
            views.backImage.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN);
            views.titleView.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color));

            ResourceUtils.applyPageBackground(views.movieLayout, R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color,
                    R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start, R.color.skin_default_page_bg_gradient_end);

            views.dividerView.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(),
                    R.color.skin_default_page_title_divider_bg_color));
        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    class ViewHolder {
        LinearLayout backLayout;
        TextView titleView;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        RelativeLayout movieLayout;
        ImageView backImage;
        View dividerView;

        ViewHolder(SwipeListActivity activity) {
            backLayout = activity.findViewById(R.id.layout_back);
            titleView = activity.findViewById(R.id.tv_title);
            recyclerView = activity.findViewById(R.id.recycler_view);
            refreshLayout = activity.findViewById(R.id.layout_refresh);
            stateLayout = activity.findViewById(R.id.layout_state);
            movieLayout = activity.findViewById(R.id.more_movie_layout);
            backImage = activity.findViewById(R.id.image_back);
            dividerView = activity.findViewById(R.id.view_line);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        int spanSize;
        // Styles 2, 3, 5 and 7 get a span count of 2; these are the styles that map to card types
        // 40 or 41 in loadNextPage. Every other style, including unknown ones, gets 3. The count
        // then passes through mapLayoutMode, so the grid's final span is whatever that call
        // returns.
        if (sectionInfo.getCardStyle() == 2 || sectionInfo.getCardStyle() == 3 || sectionInfo.getCardStyle() == 5 || sectionInfo.getCardStyle() == 7) {
            spanSize = 2;
        } else {
            spanSize = 3;
        }
        return new GridLayoutManager(getBaseContext(), LayoutModeHelper.getInstance()
                .mapLayoutMode(spanSize));
    }

    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return "";
    }

    /**
     * The whole section goes into the intent, so the page it opens shows exactly the list passed
     * here and never fetches one.
     */
    public static void start(Context context, SectionsCardInfo sectionInfo) {
        Intent starter = new Intent(context, ActivityMoreMovieList.class);
        starter.putExtra("data", sectionInfo);
        context.startActivity(starter);
    }
}
