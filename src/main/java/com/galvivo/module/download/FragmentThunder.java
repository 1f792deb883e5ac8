package com.galvivo.module.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.views.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.di.PluginManager;
import app.event.PositionEvent;
import app.home.ui.CardViewFactory;
import app.model.MediaDetail;
import dialog.ThunderAddDialog;

/**
 * Thunder/BT download page: the f11 tab, or a page of its own (start/launch) from the web page
 * and the thunder task dialog. Lists the download plugin's tasks (card 21 a media file, 23 any
 * other: a torrent, a magnet or ed2k link), refreshed each second while one runs; "添加" opens the
 * add-link dialog, a long press toggles the selection switches, a card's delete removes its task.
 */
public class FragmentThunder extends BaseListFragment implements View.OnClickListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresher = this::reload;
    private boolean editMode;
    private boolean registered;

    /**
     * Opens the page in CommonFragmentActivity, with the extra CommonFragmentActivity.startFragment
     * sets; named by class name so the main tabs do not wait on the swipe screens.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.galvivo.base.CommonFragmentActivity");
        intent.putExtra("fragment_clazz_name", FragmentThunder.class.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        start(context);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_thunder;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        getRootView().findViewById(R.id.iv_add).setOnClickListener(this);
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add && getActivity() != null) {
            ThunderAddDialog.show(getActivity());
        }
    }

    @Override
    public void loadNextPage() {
        reload();
    }

    /**
     * Renders the plugin's tasks; with none loaded the page stays empty.
     */
    public void reload() {
        mainHandler.removeCallbacks(refresher);
        if (helper == null) {
            return;
        }
        IThunderProvider provider = PluginManager.getInstance().findPlugin(IThunderProvider.class);
        List<CardItemData> items = new ArrayList<>();
        boolean running = false;
        if (provider != null) {
            for (MediaDetail task : provider.queryTask()) {
                CardItemData item = new CardItemData(provider.isMediaFile(task.getDescription()) ? 21 : 23, task);
                item.setEditModel(editMode);
                items.add(item);
                running |= task.getStatus() == 1;
            }
        }
        helper.renderList(items, true);
        if (running && isResumed()) {
            mainHandler.postDelayed(refresher, 1000);
        }
    }

    /**
     * Event 0 (a card's delete): asks, then removes the task and its file.
     */
    @Override
    public void onCardEvent(int event, Object data, AbsCardItemView holder) {
        super.onCardEvent(event, data, holder);
        if (event == 0 && data instanceof MediaDetail && getContext() != null) {
            MediaDetail task = (MediaDetail) data;
            BaseDialog dialog = new BaseDialog(getContext());
            dialog.setTitle("删除提示");
            dialog.setMessage("确认删除“" + task.getDescription() + "”?");
            dialog.setOnButtonClickListener(confirm -> {
                IThunderProvider provider = PluginManager.getInstance().findPlugin(IThunderProvider.class);
                if (confirm && provider != null) {
                    provider.deleteTask(task.getCoverUrl());
                    reload();
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(PositionEvent event) {
        editMode = !editMode;
        reload();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public List<CardItemData> parseItems(String result) {
        return new ArrayList<>();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public void onPause() {
        mainHandler.removeCallbacks(refresher);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
        super.onDestroy();
    }
}
