/*
 * Provides the action bar on a drama detail page, with favourite, share, download, cast and
 * watch-together buttons. bindData and setDramaBean take the DramaBean and set the favourite state
 * from the user's favourites on it. setCurrentVideo records the chosen episode and its play path;
 * the path sets the download button's opacity, and the episode is passed to the download and room
 * dialogs. onClick dispatches by view id. Favourite changes need a logged-in user, go through
 * ShopApi, and update the button only in success callbacks.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigRoomPluginInfo;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import com.galvivo.views.DialogRoomSelector;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastHelper;

import app.anim.AnimUtils;

import app.common.AppContext;

import app.log2.Logger;

import app.device2.CacheManager;
import app.device2.PrefsStore;

import app.skin2.SkinManager;

public class MovieExtraCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ActionViews actionViews;
    /**
     * Episode from the last setCurrentVideo; null until then.
     */
    private DramaVideosBean videoBean;
    private DramaBean dramaBean;
    /**
     * Id of the user's favourite record for this drama, set from the bean or from a queryById
     * result and sent to callRaw.
     */
    private String favoriteId;
    /**
     * Empty until setCurrentVideo computes a play path; updateDownloadAlpha reads it.
     */
    private String videoPath = "";

    public MovieExtraCardImpl(Context context) {
        super(context);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_extra_card_impl;
    }

    /**
     * A logged-out user only sees a toast. Each ShopApi call overrides only onSuccess, so the
     * button state and the detail cache header flag change only after a successful request.
     */
    private void toggleFavorite() {
        if (!UserProvider.getInstance().isLogin()) {
            ToastHelper.showTextToast("请登录后再操作！");

            return;
        }

        boolean selected = actionViews.favoriteView.isSelected();

        if (!selected) {
            // When not selected, the returned string becomes favoriteId, which callRaw later needs
            // to undo the favourite.
            ShopApi.getInstance().queryById(dramaBean.getId(), new RequestCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                    favoriteId = s;

                    actionViews.favoriteView.setSelected(true);

                    PrefsStore.setDetailCacheHeaderEnabled(dramaBean.getId(), false);

                    updateFavoriteView();
                }
            });
        }

        if (actionViews.favoriteView.isSelected()) {
            // When selected, the stored favoriteId is sent; success clears the selection.
            ShopApi.getInstance().callRaw(favoriteId, new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    actionViews.favoriteView.setSelected(false);

                    PrefsStore.setDetailCacheHeaderEnabled(dramaBean.getId(), false);

                    updateFavoriteView();
                }
            });
        }
    }

    /**
     * Derives text colour and label from the selected state, so it must run after every
     * setSelected on favoriteView.
     */
    private void updateFavoriteView() {
        int checkedColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color);
        int unCheckedColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_main_text_color);
        boolean selected = actionViews.favoriteView.isSelected();

        actionViews.favoriteView.setTextColor(selected ? checkedColor : unCheckedColor);
        actionViews.favoriteView.setText(selected ? "已收藏" : "收藏");
    }

    @Override
    protected void onViewInflated(View view) {
        actionViews = new ActionViews(view);

        actionViews.favoriteView.setOnClickListener(this);
        actionViews.shareView.setOnClickListener(this);
        actionViews.favoriteView.setOnClickListener(this);
        actionViews.castView.setOnClickListener(this);
        actionViews.downloadView.setOnClickListener(this);

        // The room button stays hidden and has no listener unless the cached watchTogether config
        // exists and is enabled.
        ConfigRoomPluginInfo info = CacheManager.getInstance().getConfig(ConfigRoomPluginInfo.class, "watchTogether");

        if (info != null && info.enable()) {
            actionViews.roomView.setOnClickListener(this);
            actionViews.roomView.setVisibility(VISIBLE);
        }

        actionViews.favoriteView.setDrawableTop(SkinManager.getInstance().getDrawable(R.drawable.skin_detail_collect_btn_img));
        actionViews.shareView.setDrawableTop(SkinManager.getInstance().getDrawable(R.drawable.skin_detail_share_btn_img));
        actionViews.downloadView.setDrawableTop(SkinManager.getInstance().getDrawable(R.drawable.skin_detail_download_btn_img));
        actionViews.castView.setDrawableTop(SkinManager.getInstance().getDrawable(R.drawable.skin_detail_casting_btn_img));
        actionViews.roomView.setDrawableTop(SkinManager.getInstance().getDrawable(R.drawable.skin_detail_room_btn_img));
    }

    @Override
    public void bindData(CardItemData item) {
        // item.data must be a DramaBean; null data leaves dramaBean null, so share and download
        // return early and setCurrentVideo shows an error toast.
        dramaBean = (DramaBean) item.data;

        setDramaBean(dramaBean);

        updateDownloadAlpha();
    }

    public void showDownloadSelector() {
        if (dramaBean == null) {
            return;
        }

        DialogDownloadEpisodeSelector.open(getContext(), dramaBean, videoBean);
    }

    public void setCurrentVideo(DramaVideosBean movieVideosBean) {
        if (dramaBean == null) {
            ToastHelper.getInstance().showSafe("视频数据异常！");

            return;
        }

        // Without a bound drama, the method returns before this point and keeps the previous path
        // and episode.
        videoPath = DramaUtils.getPlayPath(dramaBean, movieVideosBean);
        videoBean = movieVideosBean;

        updateDownloadAlpha();

        Logger.log("MovieExtraCardImpl", "videoPath=" + videoPath);
    }

    // The download button is dimmed while no playable path is known
    public void updateDownloadAlpha() {
        actionViews.downloadView.setAlpha(TextUtils.isEmpty(videoPath) ? 0.5f : 1f);
    }

    public void setDramaBean(DramaBean bean) {
        if (bean == null) {
            return;
        }

        this.dramaBean = bean;

        // The bean counts as favourited when its user favourite list is non-empty, and the first
        // entry's id is kept as text, e.g. 42 becomes "42". If the list is empty, any earlier
        // favoriteId is left as it was.
        boolean showFavorite = bean.getUserFavorite() != null && !bean.getUserFavorite().isEmpty();

        if (showFavorite) {
            favoriteId = bean.getUserFavorite().get(0).getId() + "";
        }

        actionViews.favoriteView.setSelected(showFavorite);

        updateFavoriteView();
    }

    @Override
    public void onClick(View view) {
        // Each id is tested in its own if, so a click runs every branch whose id matches.
        if(view.getId() == R.id.tv_vip_tips){
            FragmentTaskCenter.start(getContext());
        }

        if (view.getId() == R.id.tv_favorite || view.getId() == R.id.layout_favorite) {
            AnimUtils.pressShrink(view);
            toggleFavorite();
        }

        if (view.getId() == R.id.tv_share) {
            AnimUtils.pressShrink(view);

            if (dramaBean == null) {
                return;
            }

            // The share screen gets the drama's name, its id and a share setting key.
            ActivityShare.startWithMovie(getContext(), dramaBean.getName(), dramaBean.getId(),  "config.share.setting.detail");
        }

        if (view.getId() == R.id.tv_download) {
            AnimUtils.pressShrink(view);

            showDownloadSelector();
        }

        if (view.getId() == R.id.tv_cast) {
            if (view.getId() == R.id.tv_cast) {
                AnimUtils.pressShrink(view);
            }

            // Casting acts only when hosted directly in PlayDetailActvity with a player present.
            if (getContext() instanceof PlayDetailActvity) {
                PlayDetailActvity playDetailActvity = (PlayDetailActvity) getContext();

                if (playDetailActvity.getVideoPlayer() != null) {
                    // setFullScreenState hands the current video to the cast plugin (castVideo)
                    playDetailActvity.getVideoPlayer().setFullScreenState(false);
                }
            }
        }

        if (view.getId() == R.id.tv_room) {
            AnimUtils.pressShrink(view);

            // The static flag is set before show, so taps while it is set open no second room
            // dialog.
            if (!DialogRoomSelector.sIsShowing) {
                DialogRoomSelector.sIsShowing = true;

                DialogRoomSelector.show(getContext(), dramaBean, videoBean);
            }
        }
    }

    /**
     * Looks up the action buttons by id, hiding roomView until onViewInflated enables it from
     * config.
     */
    static class ActionViews {
        TextDrawableView favoriteView, shareView, downloadView, castView;
        TextDrawableView roomView;
        LinearLayout iconsLayout;

        ActionViews(View view) {
            favoriteView = (TextDrawableView) view.findViewById(R.id.tv_favorite);
            shareView = (TextDrawableView) view.findViewById(R.id.tv_share);
            downloadView = (TextDrawableView) view.findViewById(R.id.tv_download);
            castView = (TextDrawableView) view.findViewById(R.id.tv_cast);
            roomView = (TextDrawableView) view.findViewById(R.id.tv_room);

            roomView.setVisibility(GONE);

            iconsLayout = (LinearLayout) view.findViewById(R.id.layout_icons);
        }
    }
}
