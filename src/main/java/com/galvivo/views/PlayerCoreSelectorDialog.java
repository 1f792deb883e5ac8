/*
 * Lists the playback cores that PlayerSupportManager reports as enabled and switches the player to
 * the one the user picks. The list is built in the constructor, with the current core from
 * PlayerSettings marked selected and the window sized to the item count. Picking an item saves the
 * new type. It then either swaps the core in place or notifies the player view, depending on
 * whether the view has player settings. setPlayerView must be called first, or a selection changes
 * nothing here.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.kernel.PlayerSupportManager;

import java.util.ArrayList;

import app.common.AppContext;
import settings.PlayerSettings;
import util.AdSizeHelper;

public class PlayerCoreSelectorDialog extends PlayerSelectorDialog {
    private MaxVideoPlayerView playerView;

    public PlayerCoreSelectorDialog(@NonNull Context context) {
        super(context, R.style.BottomStyle);
        loadPlayerOptions();
    }

    private void adjustWindowSize(int size) {
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        int width = AdSizeHelper.getWidth();
        attributes.width = width;//内容宽度
        // Height is the minimum height plus one item height per core, with no cap: with all four
        // cores enabled it is min + 4 × item height.
        attributes.height = (int) (AppContext.getResources().getDimension(R.dimen.player_selector_min_height) + AppContext.getResources().getDimension(R.dimen.player_selector_item_height) * (size));
        attributes.x = 0;//X轴偏移量
        attributes.y = AdSizeHelper.getOffsetY();//Y轴偏移量
        window.setAttributes(attributes); //设置生效
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("请选择播放内核");
    }

    private void loadPlayerOptions() {
        final int currentType = PlayerSettings.getInstance().getPlayerType();
        ArrayList<SelectorItem> list = new ArrayList<>();
        if (PlayerSupportManager.getInstance().isTXPlayerEnable()) {
            // Each item's tag is the core type number from 1 to 4, the same value PlayerSettings
            // stores and togglePlayer receives.
            list.add(new SelectorItem(AppContext.getResString(R.string.player_controller_menu_player_1), 1));
        }
        if (PlayerSupportManager.getInstance().isAliPlayerEnable()) {
            list.add(new SelectorItem(AppContext.getResString(R.string.player_controller_menu_player_2), 2));
        }
        if (PlayerSupportManager.getInstance().isIJKPlayerEnable()) {
            list.add(new SelectorItem(AppContext.getResString(R.string.player_controller_menu_player_3), 3));
        }
        if (PlayerSupportManager.getInstance().isEXOPlayerEnable()) {
            list.add(new SelectorItem(AppContext.getResString(R.string.player_controller_menu_player_4), 4));
        }
        adjustWindowSize(list.size());
        for (SelectorItem item : list) {
            // The cast holds because every tag added above is an Integer.
            item.selected = (int) item.tag == currentType;
        }
        setItems(list);
        setOnSelectListener(this::onPlayerSelected);
    }

    private void onPlayerSelected(SelectorItem item) {
        if (item.tag instanceof Integer) {
            final int type = (int) item.tag;//内核类型
            // Without a player view or a running core there is nothing to switch, and the setting
            // is not saved either.
            if (playerView != null && playerView.getCorePlayer() != null) {
                if (playerView.hasPlayerSettings()) {
                    // Hides the controls and shows the loading indicator and cover while
                    // togglePlayer switches to the new core.
                    playerView.getController().setControllerVisibility(false);
                    playerView.getController().setLoadingVisibility(true);
                    playerView.getController().setPlayerCoverVisibility(true);
                    playerView.getCorePlayer().togglePlayer(type);
                    PlayerSettings.getInstance().setPlayerType(type, true);
                } else {
                    // Saves the type and calls notifyListener instead of switching the core in
                    // place.
                    PlayerSettings.getInstance().setPlayerType(type, true);
                    playerView.notifyListener();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_core_selector_dialog;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.dialog_player_source_selector_item;
    }

    public void setPlayerView(MaxVideoPlayerView videoPlayerView) {
        playerView = videoPlayerView;
    }
}
