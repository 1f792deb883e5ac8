/*
 * Shows the dramas of one topic, loaded from the drama list endpoint with the topic's vodIds as a
 * request parameter. A topic arrives either as a bean through start(), or through
 * startWithConfigKey() as a config key plus a name. In the second case, onPreCreate looks that
 * name up in the config's topic list. onPreCreate sets topicBean and vodIds: getRequestParams
 * sends vodIds, while parseItems and getLayoutManager read the bean's style to choose the card
 * type and the column count. loadNextPage binds the views and asks the helper for page 1, and
 * caching is enabled.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.common.DebouncedClickListener;
import app.common.LayoutModeHelper;
import app.common.ResourceUtils;
import app.common.AppContext;
import app.config.ConfigManager;
import app.skin2.SkinManager;

import json.JsonHelper;

public class ActivityTopicMovieList extends SwipeListActivity {

    private ViewHolder views;
    /**
     * onPreCreate replaces this with the "topicName" extra, which is null rather than "" when the
     * extra is absent.
     */
    private String topicName = "";
    private String configKey;

    /**
     * Either passed in directly or found in topicConfig by name; it stays null when neither path
     * yields a topic.
     */
    private ConfigIndexTopics.TopicListBean topicBean;

    // 从哪里配置文件中拿到的topic
    private ConfigIndexTopics topicConfig;
    /**
     * The resolved topic's list value, sent as the "vodIds" request parameter.
     */
    private String vodIds;

    /**
     * Passes the topic itself, so no config lookup happens and topicName serves only as the title.
     */
    public static void start(Context context, ConfigIndexTopics.TopicListBean topicListBean, String topicName) {
        Intent starter = new Intent(context, ActivityTopicMovieList.class);
        starter.putExtra("topicName", topicName);
        starter.putExtra("topicList", topicListBean);
        context.startActivity(starter);
    }

    /**
     * Passes only a key and a name; onPreCreate must find a topic with exactly this name under
     * that config key.
     */
    public static void startWithConfigKey(Context context, String configKey, String topicName) {
        Intent starter = new Intent(context, ActivityTopicMovieList.class);
        starter.putExtra("topicName", topicName);
        starter.putExtra("configKey", configKey);
        context.startActivity(starter);
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // views is set here, so onInitData skips its skinning until this has run.
        views = new ViewHolder(this);
        views.titleView.setText(topicName);

        views.backLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ActivityTopicMovieList.this.finish();
            }
        });
        // The helper starts the first request only for lists that report their last page, so
        // this paged list asks for its first page here, as its sibling pages fill theirs.
        helper.loadPage(1, true);
    }

    /**
     * 解析返回的数据
     *
     * @param responseStr json字符串
     */
    @Override
    public List<CardItemData> parseItems(String responseStr) {
        List<CardItemData> items = new ArrayList<>();

        RespDrama respDrama = JsonHelper.getInstance().fromJson(responseStr, RespDrama.class);

        if (respDrama != null) {
            if (respDrama.getData() != null) {
                if (respDrama.getData().getList() != null) {
                    // Each drama in data.list becomes one card. A null response, data or list
                    // yields an empty list rather than null.
                    for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                        int cardType = 800;
                        // topicBean is null when the topic was not resolved in onPreCreate, and
                        // the card type then stays 800.
                        if (topicBean != null) {
                        // Styles 0, 3 and 5 give 39, style 1 gives 40, and styles 2, 4 and 6 give
                        // 41; any other style keeps 800. The checks are separate ifs, but at most
                        // one can match. For example, style 4 gives cards of type 41, and
                        // getLayoutManager gives it a span count of 2.
                        if (topicBean.getStyle() == 0) {
                            cardType = 39;
                        }

                        if(topicBean.getStyle() == 1) {
                            cardType = 40;
                        }

                        if(topicBean.getStyle() == 2) {
                            cardType = 41;
                        }

                        if(topicBean.getStyle() == 3) {
                            cardType = 39;
                        }

                        if(topicBean.getStyle() == 4) {
                            cardType = 41;
                        }

                        if(topicBean.getStyle() == 5) {
                            cardType = 39;
                        }

                        if(topicBean.getStyle() == 6) {
                            cardType = 41;
                        }
                        }
                        items.add(new CardItemData(cardType, respDrama.getData().getList().get(i)));
                    }
                }
            }
        }
        return items;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_topic_movie_list;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);

        // Both extras are read whichever start method was used, so the one that was not written is
        // null.
        topicName = getIntent().getStringExtra("topicName");
        configKey = getIntent().getStringExtra("configKey");
        topicBean = (ConfigIndexTopics.TopicListBean) getIntent().getSerializableExtra("topicList");
        // A bean passed in takes precedence, and the config key is then not used.
        if (topicBean == null) {
            // When the key is absent, this returns the null default, and the loop below is then
            // skipped.
            topicConfig = ConfigManager.getInstance().getObject(configKey, ConfigIndexTopics.class, null);
            // topicConfig is checked for null on every pass, names must match exactly, and the
            // loop stops at the first match.
            for (int i = 0; topicConfig != null && i < topicConfig.getTopicList().size(); i++) {
                if (TextUtils.equals(topicConfig.getTopicList().get(i).getName(), topicName)) {
                    vodIds = topicConfig.getTopicList().get(i).getList();
                    // If no name matches, topicBean stays null, and the later uses of getStyle()
                    // fall back to defaults.
                    topicBean = topicConfig.getTopicList().get(i);
                    break;
                }
            }
        } else {
            // Takes vodIds from the bean's list, just as the config path does.
            vodIds = topicBean.getList();
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if (views != null) {
            views.backImage.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN);

            views.titleView.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color));

            ResourceUtils.applyPageBackground(views.topicLayout, R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color,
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
        View dividerView;
        ImageView backImage;
        RelativeLayout topicLayout;

        ViewHolder(SwipeListActivity activity) {
            backLayout = activity.findViewById(R.id.layout_back);
            titleView = activity.findViewById(R.id.tv_title);
            recyclerView = activity.findViewById(R.id.recycler_view);
            refreshLayout = activity.findViewById(R.id.layout_refresh);
            stateLayout = activity.findViewById(R.id.layout_state);
            dividerView = activity.findViewById(R.id.view_divider);
            backImage = activity.findViewById(R.id.img_back);
            topicLayout = activity.findViewById(R.id.topic_movie_layout);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        int spanSize;
        // A null topicBean becomes -1, so it falls to the default branch.
        switch (topicBean != null ? topicBean.getStyle() : -1) {
            case 0:
                spanSize = 3;
                break;
            case 1:
            case 2:
                spanSize = 2;
                break;
            case 3:
                spanSize = 3;
                break;
            case 4:
                spanSize = 2;
                break;
            case 5:
                spanSize = 3;
                break;
            case 6:
                spanSize = 2;
                break;
            default:
                // Missing or unknown styles take their count from ConfigDefaults.isNewStyle: 2
                // when it returns true, 3 otherwise. Like the other cases, the count still goes
                // through mapLayoutMode.
                if (ConfigDefaults.isNewStyle()) {
                    // 新样式
                    spanSize = 2;
                } else {
                    // 老样式
                    spanSize = 3;
                }
                break;
        }
        return new GridLayoutManager(getBaseContext(), LayoutModeHelper.getInstance()
                .mapLayoutMode(spanSize));
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Builds on the base class's parameters when it has any, so this override only adds
        // vodIds.
        Map<String, String> params = super.getRequestParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // vodIds is put as it stands, including null when no topic was resolved.
        params.put("vodIds", vodIds);
        return params;
    }

    @Override
    public String getRequestUrl() {
        // The query string carries only brief=false, while vodIds travels through
        // getRequestParams.
        return "/api/v3/drama/list?brief=false";
    }
}
