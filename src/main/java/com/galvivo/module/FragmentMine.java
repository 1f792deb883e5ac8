/*
 * Builds and keeps up to date the personal-center screen: profile, VIP card, sign-in status, play
 * and download allowances, points balance, a horizontal watch-history strip, a config-driven grid
 * of extra links and a feed ad. onViewReady binds every widget into one MineViews holder, attaches
 * the fragment as the shared click listener and triggers the first loads. The holder stays null
 * until then, so each refresh path returns early while it is null. EventBus subscribers
 * (IntHolder, UnreadEvent, UserPowerUpdatedEvent) re-render parts of the screen after registration
 * in onViewCreated and until onDestroy. The needLoadHistory flag hands deferred local-history
 * reloads from events to onHide.
 */
package com.galvivo.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.MainTabActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.download.aria.AriaDownloadHandler;
import app.log2.Logger;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.integral.IntegralTaskManager;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.personal.ScanActivity;
import com.galvivo.module.personal.UserInfoActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.ConfigPointsServicePluginInfo;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.IntegralUserInfoBean;
import com.galvivo.request.net.data.MyPageConfig;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.SignInHelper;
import com.galvivo.views.widgets.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.MaxAdsManager;
import app.common.AppContext;
import app.common.DownloadHelper;
import app.common.ImageLoader;
import app.common.LinkRouter;
import app.common.PlayCountManager;
import app.common.ResourceUtils;
import app.common.StoragePaths;
import app.common.UserNavigation;
import app.common.UserPointsHelper;
import app.config.ConfigManager;
import app.equity.EquityManager;
import app.event.DataEvent;
import app.event.UnreadEvent;
import app.url.FileUtils;
import app.history.VideoRecord;
import events.UserPowerUpdatedEvent;
import holder.IntHolder;
import app.network.BaseSubscriber;
import app.network.CacheManager;
import app.di.PluginManager;
import app.store.VideoRecordHelper;
import app.skin2.SkinManager;
import thread.MainHandler;
import thread.ThreadManager;
import app.lifecycle.BackPressHandler;
import json.JsonHelper;
import util.TimeFormatter2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心页面
 * <p>
 * 功能模块：
 * 1. 用户信息展示 (UserProvider)
 * 2. 会员状态
 * 3. 播放次数/下载次数 (PlayCountManager)
 * 4. 签到 (UserPointsHelper)
 * 5. 积分商城 (IntegralCenterActivity)
 * 6. 观看历史 (VideoRecord)
 * 7. 动态菜单 (MyPageConfig)
 * 8. 广告展示 (MaxAdsManager)
 */
public class FragmentMine extends BaseFragment implements View.OnClickListener, BackPressHandler {

    /**
     * View持有者 - 集中管理所有View引用
     */
    static class MineViews {
        // === 用户信息区域 ===
        ImageView supportIcon;
        ImageView thumb;                    // 用户头像
        TextView nameText;                  // 用户名
        TextView idText;                    // 登录提示
        TextView vipButton;                 // VIP按钮文字
        ImageView vipButtonIcon;            // VIP按钮图标
        TextView vipText;                   // VIP描述文字
        ImageView vipImage;                 // VIP徽章图片
        private final LinearLayout vipContainer;  // VIP卡片容器

        // === 资产数据区域 ===
        TextView balanceText;               // 余额显示
        TextView playCountText;             // 播放次数
        TextView pointsText;                // 积分数量

        // === 操作按钮 ===
        LinearLayout signInTab;             // 签到按钮
        LinearLayout playCountTab;
        LinearLayout downloadTab;
        LinearLayout signTab;
        View scanButton;                    // 扫码按钮
        View settingButton;                 // 设置按钮
        View msgButton;                     // 消息按钮
        View infoLayout;                    // 用户信息区域

        // === 菜单项 ===
        View favoriteLayout;                // 我的收藏
        View downloadLayout;                // 离线缓存
        RelativeLayout recordLayout;        // 观看记录
        View qrcodeLayout;                  // 分享
        View feedbackLayout;                // 意见反馈
        Button redeemButton;                // 积分兑换

        // === 历史记录 ===
        private RecyclerView historyList;   // 观看历史列表

        // === 动态菜单 (MyPageConfig) ===
        private View moreFunctions;         // 更多功能容器
        ViewGroup adContainer;              // 广告容器
        RecyclerView dynamicItems;          // 动态菜单网格
        TextView pageItemsTitle;            // 菜单标题

        // === 内容区域 ===
        RelativeLayout contentLayout;       // 主内容容器
        TextView memberExpiredText;         // 会员过期时间

        /**
         * Looks up every widget once from the fragment root. The fields declared after the
         * constructor are filled here as well. The holder is built only after the layout is
         * inflated, so any id missing from fragment_personal leaves its field null.
         */
        MineViews(View root) {
            // 绑定顶部UI元素
            supportIcon = root.findViewById(R.id.iv_support);
            dynamicItems = root.findViewById(R.id.gl_dynamic_items);
            thumb = root.findViewById(R.id.iv_thumb);
            nameText = root.findViewById(R.id.tv_name);
            idText = root.findViewById(R.id.tv_id);

            // 绑定VIP区域
            vipButton = root.findViewById(R.id.tv_btn_vip);
            vipImage = root.findViewById(R.id.mine_vip_image);
            vipButtonIcon = root.findViewById(R.id.iv_btn_vip);

            // 绑定资产信息
            balanceText = root.findViewById(R.id.tv_balance);
            playCountTab = root.findViewById(R.id.layout_tab_1);
            playCountText = root.findViewById(R.id.tv_play_count);
            downloadTab = root.findViewById(R.id.layout_tab_3);
            downloadCountText = root.findViewById(R.id.tv_down_count);
            signTab = root.findViewById(R.id.layout_tab_4);
            signCountText = root.findViewById(R.id.tv_sign);
            signNameText = root.findViewById(R.id.tv_sign_name);
            signInTab = root.findViewById(R.id.layout_tab_2);

            // 绑定操作按钮
            msgButton = root.findViewById(R.id.iv_msg);
            msgDot = root.findViewById(R.id.v_msg);
            settingButton = root.findViewById(R.id.iv_setting);
            scanButton = root.findViewById(R.id.mine_scan);

            moreFunctions = root.findViewById(R.id.ll_more_function);
            pageItemsTitle = root.findViewById(R.id.tv_page_items_title);
            downloadLayout = root.findViewById(R.id.layout_download);
            favoriteLayout = root.findViewById(R.id.layout_favorite);
            recordLayout = root.findViewById(R.id.layout_record);
            qrcodeLayout = root.findViewById(R.id.layout_qrcode);
            feedbackLayout = root.findViewById(R.id.layout_feedback);
            newMsgText = root.findViewById(R.id.tv_new_msg);
            infoLayout = root.findViewById(R.id.layout_info);
            adContainer = root.findViewById(R.id.ad_feed_content);
            historyList = root.findViewById(R.id.history_recycle_view);

            vipContainer = root.findViewById(R.id.mine_vip_container);
            pointsText = root.findViewById(R.id.mine_points_num);
            redeemButton = root.findViewById(R.id.mine_points_redeem_btn);
            vipText = root.findViewById(R.id.mine_vip_text);
            contentLayout = root.findViewById(R.id.personal_content_layout);
            memberExpiredText = root.findViewById(R.id.member_expired_time);
        }

        TextView newMsgText;            // 新信息提示
        TextView downloadCountText;       // 下载次数
        TextView signCountText;           // 签到金币数
        TextView signNameText;          // 签到名称
        View msgDot;                   // 新消息提示点
    }

    /**
     * Null until onViewReady runs. refreshUserInfo, renderSignInInfo, refreshSkinBackground,
     * onHide and onMemberPointEvent all return or skip when it is null.
     */
    private MineViews views;
    /**
     * Replaced with the provider's current model each time refreshUserInfo runs for a logged-in
     * user.
     */
    private UserModel userModel;       // 当前用户信息模型
    /**
     * Starts true, so the first onHide loads the local history page once. A type 6 IntHolder event
     * that arrives while the fragment is not visible sets it back to true. The next onHide then
     * reloads and clears it.
     */
    private boolean needLoadHistory = true;

    /**
     * 历史记录适配器 - 水平滚动列表
     * <p>
     * 显示最近观看的视频记录，点击跳转到播放页
     */
    public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.ViewHolder> {

        /**
         * Owned by the adapter. setItems copies the caller's elements into it rather than keeping
         * the caller's list.
         */
        private List<VideoRecord> items = new ArrayList<>();  // 观看历史数据

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent view, so the card's root layout attributes are not
            // resolved against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_movie_card_horizontal, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final VideoRecord record = items.get(position);
            holder.titleText.setText(record.getVideoName());

            // 加载封面图片
            ImageLoader.loadWithPlaceholderRes(
                    holder.cover,
                    record.getVideoCover(),
                    (int) getResources().getDimension(R.dimen.movie_image_radius_s),
                    R.drawable.default_cover_bg
            );

            holder.cover.setDisableAll(true);
            // Shows the record's saved position, formatted as a duration, instead of the total
            // length of the video.
            String info = TimeFormatter2.formatDuration(record.getCurrTime());
            holder.infoText.setText(info);

            // 点击事件：跳转到播放页面
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prefers the full DramaBean stored as JSON with the record. A null parse
                    // result or any exception falls back to opening the player by drama id alone,
                    // so a corrupt or empty JSON string still leads to playback.
                    try {
                        // 尝试解析完整的影片数据
                        DramaBean dramaBean = JsonHelper.getInstance().fromJson(record.getVideoJson(), DramaBean.class);
                        if (dramaBean == null) {
                            // 解析失败，只用ID跳转
                            PlayDetailActvity.start(getContext(), record.getVideoDramaId());
                        } else {
                            // 完整数据，直接传递DramaBean
                            PlayDetailActvity.startWithDrama(getContext(), dramaBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 异常情况，降级到只用ID
                        PlayDetailActvity.start(getContext(), record.getVideoDramaId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 刷新历史记录数据
         */
        public void setItems(List<VideoRecord> items) {
            // Clears and refills in place, then rebinds every row. Passing a null list throws at
            // addAll.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            MovieImageView cover;
            TextView titleText;
            TextView infoText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_ly);
                cover = itemView.findViewById(R.id.iv_thumb);
                titleText = itemView.findViewById(R.id.tv_name);
                infoText = itemView.findViewById(R.id.tv_info);
            }
        }
    }

    private HorizontalRecyclerViewAdapter historyAdapter;

    /**
     * 动态菜单适配器 - 网格布局(4列)
     */
    private RecyclerView.Adapter<PageItemHolder> pageItemAdapter = new RecyclerView.Adapter<PageItemHolder>() {
        @Override
        public void onBindViewHolder(@NonNull PageItemHolder holder, int position) {
            holder.bind(pageItems.get(position), position);
        }

        @NonNull
        @Override
        public PageItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageItemHolder();
        }

        @Override
        public int getItemCount() {
            return pageItems.size();
        }
    };

    /**
     * 动态菜单项数据
     * <p>
     * 数据来源：ConfigManager 中的 "config.app.mine.more" / "config.app.mine.more.night"，
     * 没有时使用 "config.app.myPageExtends"
     */
    private ArrayList<MyPageConfig.PageItem> pageItems;

    /**
     * 动态菜单项ViewHolder
     */
    private class PageItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;      // 菜单名称
        private ImageView iconView;     // 菜单图标
        private MyPageConfig.PageItem pageItem;  // 菜单项配置
        private int position;           // 菜单位置

        public PageItemHolder() {
            // Inflated against views.dynamicItems with attachToRoot false, so the grid's layout
            // params apply and the RecyclerView does the attaching. It therefore needs views to be
            // bound first.
            super(LayoutInflater.from(getContext()).inflate(R.layout.my_page_item, views.dynamicItems, false));
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * 绑定数据：名称、图标和位置
         */
        public void bind(MyPageConfig.PageItem item, int position) {
            // The item and position are kept so the click handler knows which config entry was
            // tapped. This holder is recycled, so each bind overwrites the previous item.
            this.pageItem = item;
            nameView.setText(item.getName());

            ImageLoader.loadRoundedCover(iconView, item.getPicUrl());

            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 使用统一路由处理点击事件
            LinkRouter.navigate(requireContext(), pageItem.getParam());
        }
    }

    /**
     * 清除缓存成功提示
     */
    private static void showClearSuccessToast() {
        // Static so clearCache, which is itself static and runs on a worker thread, can post it to
        // the main thread as a method reference.
        ToastHelper.showTextToast("清理成功！");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected boolean shouldApplyTopMargin() {
        return true;
    }

    @Override
    protected int getTopMarginViewId() {
        // The top margin from the base fragment is applied to the user-info block.
        return R.id.layout_info;
    }


    /**
     * 视图就绪 - 初始化所有UI组件和功能
     * <p>
     * 初始化顺序：
     * 1. 绑定所有View引用
     * 2. 设置点击事件监听器
     * 3. 初始化菜单项
     * 4. 刷新用户信息和未读消息
     * 5. 初始化历史记录列表
     * 6. 加载观看历史
     * 7. 加载广告
     * 8. 加载动态菜单配置
     */
    @Override
    public void onViewReady() {
        // 绑定所有View
        views = new MineViews(getRootView());

        // 设置菜单项(收藏、下载、分享、反馈)
        views.infoLayout.setOnClickListener(this);
        // The VIP icon and VIP text both reach the same click branch only through tv_btn_vip; the
        // icon has its own id, so onClick has no branch matching it.
        views.vipButtonIcon.setOnClickListener(this);
        views.vipButton.setOnClickListener(this);
        // setupMenuItem sets each row's label and icon and registers this fragment as its click
        // listener. The four rows therefore need no separate setOnClickListener calls.
        setupMenuItem(views.favoriteLayout, R.string.my_favorite, R.drawable.skin_mine_collect_btn_img);
        setupMenuItem(views.downloadLayout, R.string.offline_cache, R.drawable.skin_mine_download_btn_img);
        setupMenuItem(views.qrcodeLayout, R.string.share_friend, R.drawable.skin_mine_share_btn_img);
        setupMenuItem(views.feedbackLayout, R.string.the_feedback, R.drawable.skin_mine_feedback_btn_img);

        // 设置按钮点击事件
        views.msgButton.setOnClickListener(this);
        views.recordLayout.setOnClickListener(this);
        views.playCountTab.setOnClickListener(this);
        views.signInTab.setOnClickListener(this);
        views.feedbackLayout.setOnClickListener(this);
        views.settingButton.setOnClickListener(this);
        views.scanButton.setOnClickListener(this);
        views.redeemButton.setOnClickListener(this);

        // 刷新用户信息(登录状态、签到、次数等)
        refreshUserInfo(null);
        updateUnreadMsgDot();

        // 初始化历史记录列表，同步加载观看历史
        initHistoryList();
        // Fetches remote records first and shows the local page when that finishes or fails. The
        // strip is filled at least once even offline.
        loadHistoryRecords();

        // 显示 "我的" 页面的 Feed 流广告
        MaxAdsManager.getInstance().loadMyPageFeedAd(getActivity(), views.adContainer);

        // 加载动态菜单配置
        String config = "config.app.mine.more";
        if (!SkinManager.getInstance().getBooleanValue(R.color.skin_mine_statusbar_text_hue_mode)) {
            config = "config.app.mine.more.night";
        }
        MyPageConfig pageConfig = ConfigManager.getInstance()
                .getObject(config, MyPageConfig.class, null);
        if (pageConfig == null) {
            pageConfig = ConfigManager.getInstance().getObject("config.app.myPageExtends", MyPageConfig.class, null);
        }

        // 显示/隐藏动态菜单容器
        boolean enabled = pageConfig != null && pageConfig.isEnabled();
        views.moreFunctions.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // 如果启用，初始化菜单项列表
        if (enabled) {
            // An enabled config with a null item list leaves the container visible but gives the
            // grid no adapter, so only the title area's layout shows.
            pageItems = pageConfig.getPageItems();
            if (pageItems != null) {
                views.pageItemsTitle.setText(pageConfig.getTitle());
                // Clears any child views left in the grid before the layout manager and adapter
                // are set.
                views.dynamicItems.removeAllViews();
                // 网格布局：4列
                GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
                views.dynamicItems.setLayoutManager(layoutManager);
                views.dynamicItems.setAdapter(pageItemAdapter);
            }
        }
        refreshSkinBackground();
    }

    private void initHistoryList() {
        historyAdapter = new HorizontalRecyclerViewAdapter();
        // Horizontal and not reversed, so the newest record in the loaded page appears at the left
        // as the page order dictates.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false
        );
        views.historyList.setLayoutManager(layoutManager);
        views.historyList.setAdapter(historyAdapter);
    }

    // ========== 私有辅助方法 ==========

    /**
     * 获取未读消息数据
     */
    private UnreadMsgInfo getUnreadMsgInfo() {
        // Unread data is held by the host activity. Hosted anywhere else, this returns null, which
        // hides the red dot and passes null to the message center.
        if (getActivity() instanceof MainTabActivity) {
            return ((MainTabActivity) getActivity()).getUnreadMsgInfo();
        }
        return null;
    }

    private void notifyMainTabRefresh() {
        // Only a MainTabActivity host is asked to reload unread messages; other hosts are ignored.
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).refreshUnreadMsg();
        }
    }

    /**
     * 更新未读消息红点提示
     * <p>
     * 有未读消息时显示红点，否则隐藏
     */
    private void updateUnreadMsgDot() {
        UnreadMsgInfo data = getUnreadMsgInfo();
        // The dot is shown only for non-null data that reports new messages; a missing host counts
        // as no messages.
        if (data != null && data.hasNewMsg()) {
            views.msgDot.setVisibility(View.VISIBLE);
        } else {
            views.msgDot.setVisibility(View.GONE);
        }
    }

    /**
     * 同步远程观看历史记录，完成后加载本地记录
     */
    private void loadHistoryRecords() {
        Logger.log("loadHistoryRecords ... ");
        // Keyed by the current username. Both the success and failure callbacks load the local
        // page, so the strip always reflects local storage after the remote attempt.
        VideoRecordHelper.fetchRemoteRecords(UserProvider.getInstance().getUsername(), new BaseSubscriber() {
            @Override
            public boolean handleThrowable(Throwable e) {
                Logger.log("loadHistoryRecords onFailure ... ");
                // 远程同步失败也加载本地记录
                loadLocalHistoryRecords();
                // Still delegates to the base subscriber so its default error handling and return
                // value are kept.
                return super.handleThrowable(e);
            }

            @Override
            public void onData(Object o) throws Throwable {
                Logger.log("loadHistoryRecords onSuccess ... ");
                loadLocalHistoryRecords();
            }
        });
    }

    /**
     * 加载本地观看历史记录(前10条)
     */
    private void loadLocalHistoryRecords() {
        Logger.log("loadLocalHistoryRecords ... ");
        // Requests page 0 with a size of 10, so at most ten records reach the strip.
        VideoRecordHelper.loadRecordPage(0, 10, new VideoRecordHelper.VideoRecordListCallback() {
            @Override
            public void onLoaded(List<VideoRecord> records) {
                Logger.log("loadLocalHistoryRecords onSuccess ... ");
                renderHistoryData(records);
            }
        });
    }

    /**
     * 在主线程渲染历史记录数据
     */
    private void renderHistoryData(final List<VideoRecord> records) {
        Logger.log("renderHistoryData ... ");
        // The loader's callback thread is not fixed, so widget updates go through MainHandler to
        // land on the main thread.
        MainHandler.getInstance().runOrPost(new Runnable() {
            @Override
            public void run() {
                // A null or empty result hides the strip without clearing the adapter. The old
                // rows stay in memory but are not shown.
                if (records == null || records.size() == 0) {
                    Logger.log("renderHistoryData run...2 ");
                    views.historyList.setVisibility(View.GONE);
                } else {
                    views.historyList.setVisibility(View.VISIBLE);
                    Logger.log("renderHistoryData run...1 ");
                    historyAdapter.setItems(records);
                }
            }
        });
    }

    /**
     * 确认清除缓存对话框回调
     */
    private static void onClearConfirm(BaseDialog dialog, boolean confirm) {
        // Only a confirmed choice starts clearing. The dialog is dismissed on both answers.
        if (confirm) {
            ToastHelper.showTextToast("正在后台清理");
            // 在后台线程执行清除操作
            ThreadManager.getInstance().submit(FragmentMine::clearCache);
        }
        dialog.dismiss();
    }

    /**
     * 清除所有下载任务和缓存数据
     */
    private static void clearCache() {
        // 删除所有任务
        IThunderProvider thunderProvider = PluginManager.getInstance().findPlugin(IThunderProvider.class);
        if (thunderProvider != null) {
            thunderProvider.deleteAllTask();
        }
        CacheManager.clearCache(null);
        AriaDownloadHandler.getInstance().removeAllTasks();
        // 清空各缓存目录
        FileUtils.deleteDir(new File(StoragePaths.getDownloadDir()), false);
        FileUtils.deleteDir(new File(StoragePaths.getTorrentFilesDir()), false);
        FileUtils.deleteDir(new File(StoragePaths.getTorrentDir()), false);
        FileUtils.deleteDir(new File(StoragePaths.getBtDir()), false);
        // 在主线程显示成功消息
        MainHandler.getInstance().runOrPost(FragmentMine::showClearSuccessToast);
    }

    // ========== 签到信息管理方法 ==========

    /**
     * 刷新用户积分
     */
    private void refreshUserPoints() {
        // 仅登录用户同步积分
        if (UserProvider.getInstance().isLogin()) {
            // The request is asynchronous. The callback rechecks views and pointsText before
            // writing, so a late reply does not touch missing widgets.
            ShopApi.getInstance().loadIntegralUserInfo(new RequestCallback<IntegralUserInfoBean>() {
                @Override
                public void onSuccess(IntegralUserInfoBean properties) {
                    super.onSuccess(properties);
                    // 更新积分显示
                    if (views != null && views.pointsText != null) {
                        views.pointsText.setText(String.valueOf(properties.getPoint()));
                    }
                }
            });
        } else {
            // 未登录显示默认值
            views.pointsText.setText("--");
        }
    }

    /**
     * 检查积分服务是否启用
     */
    private boolean isPointServiceEnabled() {
        // Reads the cached "pointService" entry and calls enable() on it directly. The redeem
        // click uses the result as its gate.
        ConfigPointsServicePluginInfo configPointsServicePluginInfo = app.device2.CacheManager.getInstance().getConfig(ConfigPointsServicePluginInfo.class, "pointService");
        return configPointsServicePluginInfo.enable();
    }

    /**
     * 渲染签到信息和次数显示
     * <p>
     * 显示内容:
     * - 签到按钮状态 (已签到/签到领金币)
     * - 签到获得的金币数
     * - VIP按钮文字
     * - 余额
     * - 播放次数/下载次数
     */
    private void renderSignInInfo() {
        // The level name is fetched before the views check; the check then stops all widget work
        // when the screen is not bound.
        String level = UserPointsHelper.getUserLevelName();
        if (views == null)
            return;
        // 根据用户签到状态显示不同信息
        if (UserPointsHelper.isSignedToday()) {
            // 今日已签到
            views.signCountText.setText("" + UserPointsHelper.getSignReward());
            views.signCountText.setVisibility(View.GONE);
            views.signNameText.setText("已签到");
            views.signNameText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
            views.signCountText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
        } else {
            // 今日未签到
            views.signCountText.setText("+" + UserPointsHelper.getSignReward());
            views.signNameText.setText("签到领金币");
            views.signCountText.setVisibility(View.VISIBLE);
            views.signNameText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
            views.signCountText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
        }
        views.vipButton.setText(level);
        // 显示余额
        views.balanceText.setText("" + TimeFormatter2.formatCount(UserPointsHelper.getUserPoints()));
        // 显示播放次数 (负数表示不限)
        PlayCountManager.refreshCountLimits();
        if (PlayCountManager.getPlayCount() < 0) {
            views.playCountText.setText("不限");
        } else {
            views.playCountText.setText(TimeFormatter2.formatCount(PlayCountManager.getPlayCount()) + "次");
        }
        // 显示下载次数
        if (PlayCountManager.getDownloadCount() < 0) {
            views.downloadCountText.setText("不限");
        } else {
            views.downloadCountText.setText(TimeFormatter2.formatCount(PlayCountManager.getDownloadCount()) + "次");
        }
    }

    /**
     * 处理签到按钮点击
     * <p>
     * 签到弹窗没有显示时，提示"今天已签到！"并打开规则页面
     */
    private void handleSignIn() {
        // showSignIn returns false when no sign-in dialog is shown. In that case the user gets the
        // already-signed toast and the role page opens.
        if (!SignInHelper.showSignIn(getActivity())) {
            ToastHelper.showTextToast("您今天已签到！");
            UserNavigation.openWeb(getContext(), ConfigDefaults.userRoleUrl);
        }
    }

    // ========== 生命周期和界面状态管理 ==========

    /**
     * 读取皮肤中的状态栏文字模式标记
     */
    private boolean isNightMode() {
        // Returns the skin flag unchanged; onViewReady reads the same flag to choose between the
        // day and night menu keys.
        return SkinManager.getInstance().getBooleanValue(R.color.skin_mine_statusbar_text_hue_mode);
    }

    /**
     * 刷新皮肤背景
     */
    public void refreshSkinBackground() {
        if (views != null) {
            // Applies the page background from skin resources: a switch id and direction id plus a
            // solid colour and gradient start and end colours. The redeem button background is
            // rebuilt on every call.
            ResourceUtils.applyGradientBackground(views.contentLayout, R.id.skin_mine_page_bg_gradient_switch,
                    R.color.skin_mine_page_bg_color,
                    R.id.skin_mine_page_bg_gradient_direction,
                    R.color.skin_mine_page_bg_gradient_start,
                    R.color.skin_mine_page_bg_gradient_end);
            views.redeemButton.setBackground(ResourceUtils.createRedeemButtonBackground());
        }

        // This runs outside the null check above, so it checks views again itself.
        if (views != null && views.vipContainer.getVisibility() == View.VISIBLE) {
            views.vipContainer.setBackground(ResourceUtils.createVipCardBackground());
        }

    }

    /**
     * 应用状态栏样式
     */
    public void applyStatusBarStyle(boolean nightMode) {
        // The navigation bar colour comes from the skin's tab-bar background, resolved against the
        // application context.
        super.setNavigationBar(nightMode,
                SkinManager.getInstance().getColor(AppContext.getApplication(), R.color.skin_tabbar_page_bg_color));
    }

    /**
     * 皮肤切换后重新应用状态栏样式和背景
     */
    @Override
    public void onSkinChanged() {
        // After a skin switch both the status-bar style and the page backgrounds are recomputed,
        // because each reads skin values only when called.
        super.onSkinChanged();
        applyStatusBarStyle(isNightMode());
        refreshSkinBackground();
    }

    // ========== 生命周期回调 ==========

    /**
     * 创建视图后的初始化
     * <p>
     * 执行内容:
     * - 注册事件总线
     * - 已登录时更新用户信息
     * - 显示广告
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册事件总线
        EventBus.getDefault().register(this);
        // 从服务器同步用户信息
        if (UserProvider.getInstance().isLogin()) {
            // Asks the provider to resync the profile with a null callback. The screen itself is
            // redrawn by refreshUserInfo, not here.
            UserProvider.getInstance().updateUserInfo(null);
        }
        // 显示广告
        MaxAdsManager.getInstance().showMyPageAd(getActivity());
    }

    /**
     * 刷新用户信息，需要时重新加载本地历史记录
     */
    @Override
    public void onHide() {
        super.onHide();
        // Returns while views is unbound. Otherwise it redraws the profile and consumes a pending
        // history reload exactly once by clearing the flag before loading.
        if (views == null)
            return;
        // 刷新用户信息
        refreshUserInfo(null);
        if (needLoadHistory) {
            // 需要加载最新的历史记录
            needLoadHistory = false;
            loadLocalHistoryRecords();
        }
    }

    /**
     * 显隐切换时的处理
     * <p>
     * 当hidden=false(显示):
     * - 加载用户权益
     * - 应用状态栏样式
     * - 显示广告
     * - 如果已登录，通知主界面刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown does work: it reloads powers, restyles the status bar,
        // shows the ad and, for logged-in users, asks the host to refresh unread messages.
        if (!hidden) {
            IntegralTaskManager.Companion.getInstance().loadUserPowers(null);
            // 重新应用主题样式
            applyStatusBarStyle(isNightMode());
            // 显示广告
            MaxAdsManager.getInstance().showMyPageAd(getActivity());
            // 如果已登录，通知主界面刷新
            if (UserProvider.getInstance().isLogin()) {
                notifyMainTabRefresh();
            }

        }
    }

    /**
     * 处理会员权益事件，更新会员文字和过期日期
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberPointEvent(UserPowerUpdatedEvent event) {
        // Runs on the main thread through EventBus. Until views is bound the event is dropped and
        // the VIP text keeps its old value.
        if (views == null) {
            return;
        }

        // 检查用户权限并更新显示
        if (EquityManager.getInstance().hasPermissionType()) {
            views.vipText.setText(getString(R.string.mine_vip_member_text));
            // An empty or null expiry date hides the date line; otherwise it shows "会员过期日期:"
            // followed by the date string as given.
            if (TextUtils.isEmpty(EquityManager.getInstance().getExpireDate())) {
                views.memberExpiredText.setVisibility(View.GONE);
            } else {
                views.memberExpiredText.setText("会员过期日期:" + EquityManager.getInstance().getExpireDate());
                views.memberExpiredText.setVisibility(View.VISIBLE);
            }

        } else {
            views.memberExpiredText.setVisibility(View.GONE);
            views.vipText.setText(getString(R.string.mine_vip_default_text));
        }

    }

    /**
     * 获得焦点时的处理
     * <p>
     * 执行内容:
     * - 加载用户权益
     * - 应用状态栏样式
     * - 如已登录，通知主界面刷新
     * - 刷新积分
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads user powers, which may post a UserPowerUpdatedEvent handled above,
        // and refreshes the points figure.
        IntegralTaskManager.Companion.getInstance().loadUserPowers(null);
        applyStatusBarStyle(isNightMode());

        if (UserProvider.getInstance().isLogin()) {
            notifyMainTabRefresh();
        }
        refreshUserPoints();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls onHide so each start redraws user info and runs any pending local history reload.
        onHide();
    }

    /**
     * 处理未读消息事件，更新红点显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgEvent(UnreadEvent unreadMsgEvent) {
        // Only the red dot is recomputed, from whatever the host activity currently holds.
        updateUnreadMsgDot();
    }

    /**
     * 销毁时注销事件总线
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDataEvent(DataEvent messageEvent) {
    }

    /**
     * 刷新用户信息
     * <p>
     * 事件类型 1 时同步远程历史记录；事件类型 6 时页面可见则重新加载本地历史，否则标记稍后加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(IntHolder event) {
        // Used both directly with null and as an EventBus subscriber. Type 1 syncs remote history
        // then reloads local; type 6 reloads now if the fragment is visible or sets
        // needLoadHistory for onHide. Any other type only refreshes the display.
        try {
            if (views == null)
                return;
            if (event != null) {
                if (event.type == 1) {
                    loadHistoryRecords();
                } else if (event.type == 6) {
                    if (isVisible()) {
                        needLoadHistory = false;
                        loadLocalHistoryRecords();
                    } else {
                        needLoadHistory = true;
                    }
                }
            }

            // 登录用户显示用户信息，未登录显示默认值
            if (UserProvider.getInstance().isLogin()) {
                userModel = UserProvider.getInstance().getUserInfo();
                // A logged-in model without a user object returns here, skipping the VIP
                // visibility and sign-in counters below.
                if (userModel.getUser() == null)
                    return;

                // 显示用户头像
                if (userModel.getUserDetail() != null) {
                    ImageLoader.loadAvatar(views.thumb, userModel.getUserDetail().getAvatar());
                }

                // 显示昵称，没有时显示用户名
                String nicee = userModel.getUser().getNickname();
                // Only a null nickname falls back to the username; an empty nickname is displayed
                // as empty.
                if (nicee != null) {
                    views.nameText.setText(nicee);
                } else {
                    views.nameText.setText(userModel.getUser().getUsername());
                }
            } else {
                // 未登录显示默认信息
                views.nameText.setText(R.string.login_or_register);
                views.idText.setText(R.string.login_tip);
                views.thumb.setImageResource(R.mipmap.logo);
                views.memberExpiredText.setVisibility(View.GONE);
            }
            // 更新视图可见性
            views.vipContainer.setVisibility(UserProvider.getInstance().isLogin() ? View.VISIBLE : View.GONE);
            views.idText.setVisibility(UserProvider.getInstance().isLogin() ? View.GONE : View.VISIBLE);
            renderSignInInfo();
        } catch (Exception e) {
            // pass
        }
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press; the host handles it.
        return false;
    }

    /**
     * 点击事件处理
     * <p>
     * 支持的按键:
     * - 返回 → 切换到首页Tab
     * - 用户信息卡片 → 登录/编辑资料
     * - VIP按钮 → 打开网页
     * - 消息按钮 → 消息中心
     * - 设置按钮 → 应用设置
     * - 扫码按钮 → 扫描二维码
     * - 下载 → 离线缓存
     * - 清除缓存
     * - 签到按钮
     * - 收藏列表 → 我的收藏
     * - 观看记录
     * - 分享
     * - 反馈按钮 → 意见反馈
     * - 积分兑换 → 积分商城
     */
    @Override
    public void onClick(View view) {
        // 点击返回按钮，切换到首页Tab
        if (view.getId() == R.id.layout_back) {
            // Posts a type 0 DataEvent whose data is "f0" for other subscribers to act on.
            DataEvent dataEvent = new DataEvent(0);
            dataEvent.data = "f0";
            EventBus.getDefault().post(dataEvent);
        }
        // 点击用户信息区域
        if (view.getId() == R.id.layout_info) {
            // Logged-in users go to profile editing only while attached to an activity. Logged-out
            // users get the login flow with the login string as its prompt.
            if (UserProvider.getInstance().isLogin()) {
                // 已登录，打开用户信息编辑页
                if (getActivity() != null) {
                    UserInfoActivity.start(getActivity());
                }
            } else {
                // 未登录，打开登录页
                UserNavigation.startLoginIfNeeded(getActivity(), getStringCompat(R.string.login));
            }
        }

        // 点击VIP按钮/标识
        if (view.getId() == R.id.tv_btn_vip) {
            UserNavigation.openWeb(getContext(), ConfigDefaults.userRoleUrl);
        }

        // 点击消息按钮
        else if (view.getId() == R.id.iv_msg) {
            // 检查登录状态
            if (UserProvider.getInstance().isLogin()) {
                // The unread data handed to the message center may be null when the host is not
                // MainTabActivity.
                MessageCenterActivity.Companion.launch(requireContext(), getUnreadMsgInfo());
            } else {
                UserNavigation.startLoginIfNeeded(getActivity(), getStringCompat(R.string.login));
            }
        }

        // 点击设置按钮
        if (view.getId() == R.id.iv_setting) {
            FragmentSetting.start(getContext());
        }

        // 点击扫码
        if (view.getId() == R.id.mine_scan) {
            // 检查登录状态
            if (UserProvider.getInstance().isLogin()) {
                Intent intent = new Intent(getContext(), ScanActivity.class);
                startActivity(intent);
            } else {
                UserNavigation.startLoginIfNeeded(getActivity(), getStringCompat(R.string.login));
            }
            return;
        }

        // 点击下载按钮
        if (view.getId() == R.id.layout_download) {
            DownloadHelper.openCacheList(getActivity());
        }

        // 点击清除缓存
        if (view.getId() == R.id.layout_clear) {
            showClearCacheDialog();
        }

        // 点击签到按钮
        if (view.getId() == R.id.layout_tab_2) {
            handleSignIn();
        }

        // 点击收藏按钮
        if (view.getId() == R.id.layout_favorite) {
            FragmentFavorite.launch(getContext());
        }

        // 点击播放历史
        if (view.getId() == R.id.layout_record) {
            FragmentRecord.launch(getContext());
        }

        // 点击分享按钮
        if (view.getId() == R.id.layout_qrcode) {
            // Opens the share screen with no movie, -1 and the "config.share.setting.me" share
            // key; the iv_share branch below uses the same call.
            ActivityShare.startWithMovie(getActivity(), null, -1, "config.share.setting.me");
        }

        // 点击反馈按钮
        if (view.getId() == R.id.layout_feedback) {
            // 检查登录状态
            if (UserProvider.getInstance().isLogin()) {
                // Passes "个人中心" as the source label for feedback opened from here.
                FragmentFeedbackHost.launchWithSource(getContext(), "个人中心");
            } else {
                UserNavigation.startLoginIfNeeded(getActivity(), getStringCompat(R.string.login));
            }
        }

        // 点击分享图标
        if (view.getId() == R.id.iv_share) {
            ActivityShare.startWithMovie(getActivity(), null, -1, "config.share.setting.me");
        }

        // 点击积分兑换按钮
        if (view.getId() == R.id.mine_points_redeem_btn) {
            // 检查登录状态
            if (!UserProvider.getInstance().isLogin()) {
                // Uses startLogin without a prompt string, unlike the other login redirects in
                // this method.
                UserNavigation.startLogin(getActivity());
            } else {
                // 已登录，打开积分商城
                if (!isPointServiceEnabled()) {
                    // When the cached point service reports disabled, only the in-development
                    // toast is shown and the points mall is not opened.
                    ToastHelper.showTextToast(getStringCompat(R.string.points_center_develop_prompt));
                    return;
                }
                IntegralCenterActivity.Companion.start(getActivity());
            }
        }

    }

    /**
     * 设置菜单项(收藏、下载、分享、反馈)的文本和图标
     *
     * @param view       菜单项布局
     * @param stringId   菜单文本的字符串资源ID
     * @param iconResId  菜单图标的资源ID
     */
    private void setupMenuItem(View view, int stringId, int iconResId) {
        // Each menu row layout must contain tv_name and iv_icon. The icon is set as the view
        // background, not its image source.
        TextView textView = view.findViewById(R.id.tv_name);
        ImageView iconView = view.findViewById(R.id.iv_icon);
        textView.setText(stringId);
        iconView.setBackgroundResource(iconResId);
        view.setOnClickListener(this);
    }

    /**
     * 显示清除缓存确认对话框
     */
    private void showClearCacheDialog() {
        BaseDialog dialog = new BaseDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？");
        dialog.setPositiveText("确认清理");
        // The button listener is attached after show. The lambda captures this dialog so
        // onClearConfirm can dismiss it.
        dialog.show();
        dialog.setOnButtonClickListener(confirm -> onClearConfirm(dialog, confirm));
    }
}
