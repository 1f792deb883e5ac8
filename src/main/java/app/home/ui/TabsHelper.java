/*
 * Static helpers that turn the home tab configuration into tab buttons, fragments, icons and
 * layouts, all keyed by a tab's string tag. populateTabs fills a container with one weighted
 * button per enabled tab from ConfigDefaults.getHomeTabs(), and createTabButton picks each
 * button's layout through getTabLayoutRes. getDefaultTabTag and findTabByTag read the same
 * ConfigDefaults list. getEnabledTabs instead reads a list stored in ConfigManager. The shared
 * tabHeight value starts at 48dp and is replaced by the container's layout height each time
 * populateTabs runs, and getTabOffset reads it.
 */
package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.dytiantang.one.R;
import com.galvivo.MainTabActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.module.FragmentDiscover;
import com.galvivo.module.FragmentHome;
import com.galvivo.module.FragmentMember;
import com.galvivo.module.FragmentMine;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.module.FragmentVips;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.live.FragmentLiveHost;
import com.galvivo.module.rank.FragmentRankPagerHost;
import com.galvivo.module.shortvideo.FragmentPagePlayer;
import com.galvivo.module.room.center.FragmentRoomHost;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.request.net.data.HomeTabs;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.views.TabButtonLayout;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;

import app.di.PluginManager;

import app.common.AppContext;

import app.filter.DensityUtils;

import app.skin2.SkinManager;

public class TabsHelper {
    /**
     * Evaluated when the class is first loaded, so AppContext must already have a context by then.
     * Until populateTabs runs, this is 48dp converted to pixels.
     */
    private static int tabHeight = DensityUtils.dp2px(AppContext.getContext(), 48);

    /**
     * 查询本地的配置
     */
    public static List<HomeTabs> getEnabledTabs() {
        // Reads the "config.function.list" entry with an empty list as the default. The null check
        // below still guards the case where the lookup returns null anyway.
        List<HomeTabs> list = ConfigManager.getInstance().getList("config.function.list", HomeTabs.class, new ArrayList<>());
        List<HomeTabs> tabList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Keeps enabled tabs in their configured order. The result is always a new list,
                // empty when nothing is enabled.
                if (list.get(i).isEnable())
                    tabList.add(list.get(i));
            }
        }
        return tabList;
    }

    /**
     * 创建相对应的Fragment
     */
    public static BaseFragment createFragment(String tag, String pluginName, String viewName) {

        // tag must be non-null, because each check calls tag.equals. The fixed tags are tested
        // before the plugin fallback, so a built-in tag never becomes a plugin fragment, even if a
        // view name is supplied.
        if (tag.equals("f0")) {
            BaseFragment fragment = new FragmentHome();
            return fragment;
        }
        if (tag.equals("f1")) {
            BaseFragment fragment = new FragmentMine();
            return fragment;
        }
        if (tag.equals("f2")) {
            BaseFragment fragment = new FragmentPlanet();
            return fragment;
        }
        if (tag.equals("f3")) {
            BaseFragment fragment = new FragmentVips();
            return fragment;
        }
        if (tag.equals("f4")) {
            BaseFragment fragment = new FragmentWebHome();
            return fragment;
        }
        if (tag.equals("f5")) {
            BaseFragment fragment = new FragmentPagePlayer();
            return fragment;
        }
        if (tag.equals("f6")) {
            BaseFragment fragment = new FragmentMember();
            return fragment;
        }
        if (tag.equals("f7")) {
            BaseFragment fragment = new FragmentRankPagerHost();
            return fragment;
        }
        if (tag.equals("f8")) {
            BaseFragment fragment = new FragmentLiveHost();
            return fragment;
        }
        //f10, f10_2, f10_3, f10_4
        if (tag.equals("f10") || tag.equals("f10_2") || tag.equals("f10_3") || tag.equals("f10_4")
        ) {
            FragmentDiscover mDiscoverKingKongMain = new FragmentDiscover();
            // One fragment class serves all four discover tags, and setTabTag records which of
            // them it was created for.
            mDiscoverKingKongMain.setTabTag(tag);
            return mDiscoverKingKongMain;
        }
        if (tag.equals("f11")) {
            BaseFragment fragment = new FragmentThunder();
            return fragment;
        }
        if (tag.equals("f13")) {
            BaseFragment fragment = new FragmentRoomHost();
            return fragment;
        }
        // Tags with no fixed mapping, such as "f9" or "f12", become a plugin fragment when both
        // tag and viewName are non-empty. For example, tag "f9" with viewName "V" and pluginName
        // "P" yields a FragmentPlugin whose arguments carry "V" and "P". pluginName itself is not
        // checked.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(viewName)) {
            FragmentPlugin fragment = new FragmentPlugin();
            Bundle args = new Bundle();
            args.putString("fragment_plugin_view_name", viewName);
            args.putString("fragment_plugin_name", pluginName);
            fragment.setArguments(args);
            return fragment;
        }
        // Reached for an unmapped tag whose viewName is empty, so callers must handle a null
        // fragment.
        return null;
    }

    private static TabButtonLayout createTabButton(Context context, HomeTabs tabData) {
        //创建tab
        TabButtonLayout button = new TabButtonLayout(context, getTabLayoutRes(tabData.getTag()));
        button.setGravity(Gravity.CENTER);

        int c1 = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_tabbar_normal_text_color);
        int c2 = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_tabbar_select_text_color);
        //防止无包的情况
        if (c1 == -1) {
            c1 = AppContext.getColor2(R.color.bColorTabUnselected);
        }
        if (c2 == -1) {
            c2 = AppContext.getColor2(R.color.color_find_tab_indicator_start);
        }

        // 配置TAB资源
        button.setColorChecked(c2);
        button.setColorUnchecked(c1);
        // The tag, plugin view class and plugin name are stored on the button, so a tapped button
        // carries what createFragment needs later.
        button.setTag(tabData.getTag());
        button.setPluginViewClassName(tabData.getView());
        button.setPluginName(tabData.getPlugin());
        button.setChecked(false);
        // The same label is used for the checked and unchecked states; only the colors distinguish
        // them.
        button.setNameChecked(tabData.getName());
        button.setNameUnchecked(tabData.getName());
        return button;
    }

    /**
     * 获取默认的Tag
     */
    public static String getDefaultTabTag() {
        // The plugin provider is looked up once up front, and may be null; a null provider is
        // treated the same as "plugin not installed".
        IRepluginProvider resPlugin = (IRepluginProvider) PluginManager.getInstance().findPlugin(IRepluginProvider.class);
        List<HomeTabs> list = ConfigDefaults.getHomeTabs();
        int i, j;
        for (i = 0; i < list.size(); i++) {
            // Only the first open tab in the list is considered, because every path inside this
            // branch returns.
            if (list.get(i).isOpen()) {
                if (!TextUtils.isEmpty(list.get(i).getView())) {
                    // A tab with a non-empty view is a plugin tab. If its plugin cannot be used,
                    // it is replaced by the first tab in the whole list with an empty view. For
                    // example, with [A open and plugin not installed, B with no view], this
                    // returns B's tag. If no such tab exists, A's tag is returned anyway.
                    if (resPlugin == null || !resPlugin.isPluginInstalled(list.get(i).getPlugin())) {
                        // 插件未安装时，使用第一个非插件的tab
                        for (j = 0; j < list.size(); j++) {
                            if (TextUtils.isEmpty(list.get(j).getView())) {
                                return  list.get(j).getTag();
                            }
                        }
                        return list.get(i).getTag();
                    }
                }
                return list.get(i).getTag();
            }
        }
        // No tab is open. An empty list gives "", and otherwise the first tab's tag is used
        // whether or not it is open.
        if(list.isEmpty()){
            return "";
        }
        return list.get(0).getTag();
    }

    /**
     * 通过tag获取到tab数据
     */
    public static HomeTabs findTabByTag(String tag) {
        List<HomeTabs> tabs = ConfigDefaults.getHomeTabs();
        for (int i = 0; i < tabs.size(); i++) {
            // TextUtils.equals accepts null on either side. With duplicate tags, the first match
            // wins, and null means no tab has this tag.
            if (TextUtils.equals(tabs.get(i).getTag(), tag)) {
                return tabs.get(i);
            }
        }
        return null;
    }

    public static int getTabHeight() {
        return tabHeight;
    }

    public static int getTabIconRes(String tag) {
        //根据tag获取图标
        if (tag.equals("f0")) {
            return      R.mipmap.tab_icon_1;
        }
        if (tag.equals("f1")) {
            return      R.mipmap.tab_icon_4;
        }
        if (tag.equals("f2")) {
            return      R.mipmap.tab_icon_2;
        }
        if (tag.equals("f3")) {
            return       R.mipmap.tab_icon_3;
        }
        // Each discover sub-tag borrows the icon of another tag, so changing one of these icons
        // changes both tabs.
        if (tag.equals("f4") || tag.equals("f10_4")) {
            return      R.mipmap.tab_icon_5;
        }
        if (tag.equals("f5") || tag.equals("f10_2")) {
            return      R.mipmap.tab_icon_6;
        }
        if (tag.equals("f6")) {
            return      R.mipmap.tab_icon_7;
        }
        if (tag.equals("f7")) {
            return      R.mipmap.tab_icon_8;
        }
        if (tag.equals("f8")) {
            return      R.mipmap.tab_icon_9;
        }
        if (tag.equals("f9")) {
            return       R.mipmap.tab_icon_10;
        }
        if (tag.equals("f10")) {
            return      R.mipmap.tab_icon_2;
        }
        if (tag.equals("f11")) {
            return      R.mipmap.tab_icon_12;
        }
        if (tag.equals("f12")) {
            return       R.mipmap.tab_icon_13;
        }
        if (tag.equals("f13")) {
            return R.mipmap.tab_icon_14;
        }
        if (tag.equals("f10_3")) {
            return R.mipmap.tab_icon_15;
        }
        // -1 marks a tag with no icon; callers have to check for it before using the value as a
        // resource id.
        return -1;
    }

    public static int getTabOffset(FragmentActivity activity) {
        // Only a MainTabActivity gets the offset, and it is whatever tabHeight currently holds, so
        // it is the 48dp default until populateTabs has run.
        if (activity instanceof MainTabActivity) {
            return TabsHelper.getTabHeight();
        } else {
            return 0;
        }
    }

    public static int getTabLayoutRes(String tag) {
        // Only the home, mine, discover-family, rank and room tags have a dedicated layout. Any
        // other tag gets -1.
        if (tag.equals("f0")) {
            return R.layout.tab_home_layout;
        }
        if (tag.equals("f1")) {
            return R.layout.tab_mine_layout;
        }
        if (tag.equals("f10") || tag.equals("f10_2") || tag.equals("f10_3") || tag.equals("f10_4")) {
            return R.layout.tab_discover_layout;
        }
        if (tag.equals("f7")) {
            return R.layout.tab_rank_layout;
        }
        if (tag.equals("f13")) {
            return R.layout.tab_room_layout;
        }
        return -1;
    }

    public static void populateTabs(LinearLayout mTabContainer) {
        // This reads ConfigDefaults.getHomeTabs(), not the ConfigManager list used by
        // getEnabledTabs, so the two can disagree about which tabs exist.
        List<HomeTabs> tabs = ConfigDefaults.getHomeTabs();
        // Clearing first lets this be called again to rebuild the bar without duplicating buttons.
        mTabContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isEnable()) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each enabled tab gets weight 1, so the buttons share the container's spare width
                // equally.
                layoutParams.weight = 1;
                TabButtonLayout tabButton = createTabButton(mTabContainer.getContext(), tabs.get(i));
                if (tabButton != null) {
                    mTabContainer.addView(tabButton, layoutParams);
                }
            }
        }
        // The container must already have layout params, otherwise getLayoutParams() returns null
        // here. The value stored is the raw params height, which getTabHeight and getTabOffset
        // return from then on.
        tabHeight = mTabContainer.getLayoutParams().height;
    }
}
