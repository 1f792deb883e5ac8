/*
 * Lists either popular actors or popular channels, chosen by the "type" extra, from JSON strings
 * held in the app config rather than fetched over the network. loadNextPage binds the views, reads
 * type and sets the title. It then fetches both config strings and passes the one for the chosen
 * type to the helper's renderJsonData. parseItems turns such JSON into one card per entry, using
 * card type 37 for actors and 38 for channels. type is set in loadNextPage before the render call
 * and read again in parseItems. Caching, paging and pull-to-refresh are all turned off.
 */
package com.galvivo.module.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import com.galvivo.base.SwipeListFragmentActivity;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import app.common.DebouncedClickListener;
import app.common.LayoutModeHelper;
import app.common.ResourceUtils;
import app.common.AppContext;
import app.config.ConfigManager;
import app.skin2.SkinManager;

import json.JsonHelper;

/**
 * 热门演员与热门频道
 */
public class ActivityTagsAndActors extends SwipeListFragmentActivity {

    private ViewHolder views;
    private int type = 0;  // 0表示 actors，1表示 tags
    private String tagsConfig;
    private String actorsConfig;

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void loadNextPage() {
        views = new ViewHolder(this);

        // A missing extra defaults to actors. Any value other than 0, not only 1, selects the
        // channel title, config string and card type.
        type = getIntent().getIntExtra("type", 0);
        views.titleView.setText(type == 0 ? "热门演员列表" : "热门频道列表");

        // Each string is null when its key is absent, and a null one is passed to renderJsonData
        // unchanged.
        actorsConfig = ConfigManager.getInstance().getString("config.index.actors", null);
        tagsConfig = ConfigManager.getInstance().getString("config.index.tags", null);

        views.backLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ActivityTagsAndActors.this.finish();
            }
        });

        helper.renderJsonData(type == 0 ? actorsConfig : tagsConfig, true);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tags_and_actors;
    }

    /**
     * 解析返回的数据
     *
     * @param responseStr json字符串
     */
    @Override
    public List<CardItemData> parseItems(String responseStr) {
        // Created up front so that every exit returns a list, never null.
        List<CardItemData> items = new ArrayList<>();

        // If parsing fails or the list is missing, an empty list is returned.
        ConfigIndexModels configIndexModels = JsonHelper.getInstance().fromJson(responseStr, ConfigIndexModels.class);
        if (configIndexModels == null || configIndexModels.getList() == null) {
            return items;
        }

        // One card per entry, in list order; for example, three entries with type 1 give three
        // cards of type 38.
        for (int i = 0; i < configIndexModels.getList().size(); i++) {
            items.add(new CardItemData(type == 0 ? 37 : 38, configIndexModels.getList().get(i)));
        }
        return items;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // views is created only in loadNextPage, so the skin colors are applied only after it has
        // run.
        if (views != null) {
            views.backImage.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN);

            views.titleView.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color));

            ResourceUtils.applyPageBackground(views.tagsLayout, R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color,
                    R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start, R.color.skin_default_page_bg_gradient_end);

            views.dividerView.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_page_title_divider_bg_color));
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
        View dividerView;
        ImageView backImage;
        RelativeLayout tagsLayout;

        ViewHolder(Activity activity) {
            backLayout = activity.findViewById(R.id.layout_back);
            titleView = activity.findViewById(R.id.tv_title);
            recyclerView = activity.findViewById(R.id.recycler_view);
            refreshLayout = activity.findViewById(R.id.layout_refresh);
            stateLayout = activity.findViewById(R.id.layout_state);
            dividerView = activity.findViewById(R.id.view_divider);
            backImage = activity.findViewById(R.id.img_back);
            tagsLayout = activity.findViewById(R.id.tags_actors_layout);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from LayoutModeHelper alone, not from type, so actors and
        // channels share one grid width.
        return new GridLayoutManager(getBaseContext(), LayoutModeHelper.getInstance()
                .getGridColumns());
    }

    @Override
    public String getRequestUrl() {
        // There is no URL, because the content comes from config strings rather than from a
        // request.
        return null;
    }

    /**
     * A type of 0 opens the actor list; any other value opens the channel list.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, ActivityTagsAndActors.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }
}
