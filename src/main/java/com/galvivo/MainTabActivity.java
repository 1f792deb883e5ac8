/*
 * Runs the main screen: a bottom bar of tab buttons and one page per tab in a shared container.
 * initPage fills the bar through TabsHelper, makes this activity each button's select interceptor,
 * opens the saved or default tab, then starts the cold-launch ad and the unread-count load. Every
 * switch, whether from a click or from another caller, goes through selectTab, which also keeps
 * the buttons' selected state in step with the shown page. The busy flag, set from outside while
 * an ad is on screen, holds back TipsDialog until it is cleared.
 */
package com.galvivo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.request.utils.PreloadManager;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.user.UserProvider;
import com.galvivo.views.TabButtonLayout;
import com.galvivo.views.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.MaxAdsManager;
import app.event.UnreadEvent;
import app.home.ui.TabsHelper;
import app.lifecycle.BackPressHandler;
import holder.IntHolder;

/**
 * 首页：底部 tab 栏（TabsHelper 按远程配置 config.home.tabs.v4 生成）和各 tab 的 Fragment。
 * 每个 tab 的 Fragment 首次选中时创建，之后切换只 show/hide（Fragment 由此收到 onHiddenChanged）。
 */
public class MainTabActivity extends BaseActivity implements TabButtonLayout.TabSelectInterceptor {

    /**
     * Holds the TabButtonLayout children, each tagged with its tab's tag string; selectTab and
     * findTabButton find buttons by comparing that tag.
     */
    private LinearLayout tabContainer;

    /**
     * Tag of the shown page; null until a selectTab call succeeds. It is saved under "current_tab"
     * so a recreated activity reopens the same tab.
     */
    private String currentTag;

    /**
     * 插屏等广告展示期间为 true（MaxAdsManager 设置），期间不弹首页弹窗。
     */
    private boolean busy = false;

    /**
     * Counts from the last successful refreshUnreadMsg; null when logged out or before the first
     * load returns.
     */
    private UnreadMsgInfo unreadMsgInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The category list (search tabs, category names) loads with the main tabs.
        PreloadManager.INSTANCE.loadCacheAsync();
        tabContainer = findViewById(R.id.main_tab_container);
        TabsHelper.populateTabs(tabContainer);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof TabButtonLayout) {
                ((TabButtonLayout) child).setOnTabSelectedListener(this);
                // getTabIconRes gives -1 when the tag has no icon; the layout's own icon then
                // stays.
                int iconRes = TabsHelper.getTabIconRes((String) child.getTag());
                ImageView icon = child.findViewById(R.id.tab_icon);
                if (iconRes != -1 && icon != null) {
                    icon.setImageResource(iconRes);
                }
            }
        }
        // After recreation the FragmentManager restores the pages under their tags, so selectTab
        // finds the saved tab's page instead of adding a second copy.
        String tag = savedInstanceState != null ? savedInstanceState.getString("current_tab") : null;
        if (TextUtils.isEmpty(tag)) {
            tag = TabsHelper.getDefaultTabTag();
        }
        // If the tag has no page, selectTab returns false and nothing is shown; currentTag stays
        // null.
        selectTab(tag);
        // Cold start finished: the launch interstitial shows over the main tabs.
        MaxAdsManager.getInstance().showColdLaunchAd(this);
        refreshUnreadMsg();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The message centre asks for fresh counts (6) when it shows again and after messages were
     * marked read (7).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder event) {
        if (event.type == 6 || event.type == 7) {
            refreshUnreadMsg();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_tab", currentTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While busy, the dialog is skipped here; setBusy(false) shows it later.
        if (!busy) {
            TipsDialog.showIfNeeded(this);
        }
    }

    /**
     * A tab click switches the page here; the click is then let through so the button shows
     * itself selected.
     */
    @Override
    public boolean interceptSelect(TabButtonLayout view) {
        String tag = (String) view.getTag();
        // Returning true blocks the click, so tapping the open tab changes nothing. A failed
        // switch also returns true, leaving the button unselected.
        if (TextUtils.equals(tag, currentTag)) {
            return true;
        }
        return !selectTab(tag);
    }

    /**
     * Shows the page of the tab (creating it the first time) and hides the others. Returns false
     * when the tag has no page.
     */
    public boolean selectTab(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        TabButtonLayout button = findTabButton(tag);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // When no page can be created, the method returns before commit, so this transaction is
        // dropped with nothing applied.
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment == null) {
            BaseFragment created = TabsHelper.createFragment(tag,
                    button != null ? button.getPluginName() : null,
                    button != null ? button.getPluginViewClassName() : null);
            if (created == null) {
                return false;
            }
            fragment = created;
            transaction.add(R.id.main_fragment_container, fragment, tag);
        }
        for (Fragment other : fm.getFragments()) {
            // Only visible pages in the main container are hidden; fragments in other containers
            // are left alone.
            if (other != fragment && other.getId() == R.id.main_fragment_container && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        transaction.show(fragment);
        // The commit is immediate, so findFragmentByTag and getCurrentFragment see the page at
        // once; allowing state loss lets a switch run even after the state was saved.
        transaction.commitNowAllowingStateLoss();
        currentTag = tag;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof TabButtonLayout) {
                // For example, with buttons "home" and "mine", selecting "mine" deselects "home"
                // and selects "mine".
                child.setSelected(TextUtils.equals((String) child.getTag(), tag));
            }
        }
        return true;
    }

    private TabButtonLayout findTabButton(String tag) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof TabButtonLayout && TextUtils.equals((String) child.getTag(), tag)) {
                return (TabButtonLayout) child;
            }
        }
        return null;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public Fragment getCurrentFragment() {
        return currentTag == null ? null : getSupportFragmentManager().findFragmentByTag(currentTag);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        // Clearing busy shows any pending dialog at once, unless the activity is finishing.
        if (!busy && !isFinishing()) {
            TipsDialog.showIfNeeded(this);
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public UnreadMsgInfo getUnreadMsgInfo() {
        return unreadMsgInfo;
    }

    /**
     * Reloads the unread message counts of a logged-in user and announces them (UnreadEvent).
     */
    public void refreshUnreadMsg() {
        // When logged out, null is posted so listeners can clear their counts.
        if (!UserProvider.getInstance().isLogin()) {
            unreadMsgInfo = null;
            EventBus.getDefault().post(new UnreadEvent(null));
            return;
        }
        ShopApi.getInstance().loadUnreadMessages(new RequestCallback<UnreadMsgInfo>() {
            @Override
            public void onSuccess(UnreadMsgInfo data) {
                // Only success is handled: on failure the previous counts stay and no event is
                // posted.
                unreadMsgInfo = data;
                EventBus.getDefault().post(new UnreadEvent(data));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // The shown page gets the back press first; it returning true consumes it.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
