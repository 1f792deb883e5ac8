/*
 * Inflates a fragment layout, keeps the root view in rootView and forwards the fragment lifecycle
 * into empty hooks that subclasses override. onAttach sets density2, onCreate calls onBaseReady,
 * onCreateView inflates the layout, and onViewCreated runs the optional status bar margin and then
 * the three view hooks. onResume and onHiddenChanged together decide when onPageShown fires, so a
 * page that is resumed but hidden waits until it is unhidden. onDestroyView clears rootView and
 * marks firstCreate false. The string and colour helpers also read rootView, so they lose their
 * fallback context once the view is destroyed.
 */
package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import app.event.DataEvent;
import app.observer.SkinObserver;

/**
 * Fragment基类。onCreate 末尾调用 onBaseReady；onCreateView 加载 getLayoutId2()（默认即 getLayoutId()）的布局，onViewCreated 中依次：
 * 按需给顶部控件加状态栏高度的边距 → onViewReady → doInitialize → onContentReady。
 * 页面可见时（onResume 且未隐藏、onHiddenChanged(false)）调用 onPageShown。
 */
public abstract class BaseFragment extends Fragment implements SkinObserver {

    /**
     * onCreateView 加载的根布局，onDestroyView 后为 null。
     */
    protected View rootView;

    /**
     * 1dp 对应的像素数（取整），onAttach 时设置。
     */
    protected int density2 = 1;

    /**
     * 是否为首次创建的根布局：首个根布局销毁（onDestroyView）后为 false，重建的布局据此保留用户状态。
     */
    protected boolean firstCreate = true;

    /**
     * 页面布局。
     */
    protected int getLayoutId() {
        // 0 makes onCreateView fall back to Fragment's own onCreateView instead of inflating.
        return 0;
    }

    /**
     * 实际加载的布局，默认取 getLayoutId()。
     */
    protected int getLayoutId2() {
        // Override this to inflate a different layout while getLayoutId keeps its own value.
        return getLayoutId();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Rounds to the nearest whole pixel: density 2.75 gives 3.25, stored as 3; density 1.5
        // gives 2. Math.max keeps the result at 1 or more, so a density of 0.4 also gives 1.
        density2 = Math.max(1, (int) (context.getResources().getDisplayMetrics().density + 0.5f));
    }

    /**
     * 取字符串资源；未关联 Activity 时返回空字符串而不抛异常。
     */
    public String getStringCompat(int resId) {
        Context context = getContext();
        // Once the fragment is detached getContext() is null, but a root view that is still held
        // keeps its own context.
        if (context == null && rootView != null) {
            context = rootView.getContext();
        }
        return context != null ? context.getString(resId) : "";
    }

    /**
     * 取颜色资源；未关联 Activity 时返回 0 而不抛异常。
     */
    public int getColorCompat(int resId) {
        Context context = getContext();
        if (context == null && rootView != null) {
            context = rootView.getContext();
        }
        // The colour is resolved against the current context's theme through ContextCompat.
        return context != null ? ContextCompat.getColor(context, resId) : 0;
    }

    /**
     * 请求附带的参数，默认为空。
     */
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so callers may add entries without touching a shared
        // map.
        return new HashMap<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseReady();
    }

    /**
     * onCreate 末尾调用，此时还没有根布局（getView() 为 null）。
     */
    public void onBaseReady() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId2();
        if (layoutId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reassigned from the view that was actually created, which covers subclasses that
        // override onCreateView and return their own view.
        rootView = view;
        // Applied before onViewReady, so subclass code already sees the adjusted margin.
        if (shouldApplyTopMargin()) {
            applyTopMargin();
        }
        onViewReady();
        doInitialize();
        onContentReady();
    }

    /**
     * 根布局已创建，子类在这里查找控件并初始化。
     */
    protected void onViewReady() {
    }

    /**
     * onViewReady 之后调用的初始化。
     */
    public void doInitialize() {
    }

    /**
     * 页面内容已就绪（onViewReady 和 doInitialize 之后）。
     */
    public void onContentReady() {
    }

    /**
     * 每次 onResume 时调用。
     */
    public void onPageResume() {
    }

    /**
     * 每次 onResume 时调用（在 onPageResume 之后）。
     */
    public void onResume2() {
    }

    /**
     * 页面显示：onResume 时未隐藏，或由隐藏切换为显示。
     */
    public void onPageShown() {
    }

    /**
     * 由宿主通知：有其他页面显示在本页面之上。
     */
    public void onShow() {
    }

    /**
     * 由宿主通知：覆盖本页面的页面已隐藏，本页面重新可见。
     */
    public void onHide() {
    }

    /**
     * 皮肤切换后调用（由换肤引擎通知），子类重新应用皮肤颜色。
     */
    @Override
    public void onSkinChanged() {
    }

    public void onDataEvent(DataEvent event) {
    }

    /**
     * 为true时给 getTopMarginViewId() 的控件加上状态栏高度的顶部边距（页面延伸到状态栏下时使用）。
     */
    protected boolean shouldApplyTopMargin() {
        return false;
    }

    protected int getTopMarginViewId() {
        return 0;
    }

    /**
     * 设置宿主 Activity 的导航栏颜色和状态栏/导航栏图标深浅，见 BaseActivity#setNavigationBar。
     */
    public void setNavigationBar(boolean dark, int color) {
        // Does nothing when the host is not a BaseActivity, including when getActivity() is null
        // because the fragment is detached.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setNavigationBar(dark, color);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
        onResume2();
        // A hidden fragment skips onPageShown here and gets it later from onHiddenChanged(false).
        if (!isHidden()) {
            onPageShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isResumed() stops onPageShown firing before onResume; a page unhidden before it is
        // resumed gets its call from onResume instead.
        if (!hidden && isResumed()) {
            onPageShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Stays false for the rest of this instance, so a view rebuilt from the back stack can
        // tell that it is not the first.
        firstCreate = false;
    }

    private void applyTopMargin() {
        // Returns quietly when there is no view or getTopMarginViewId() is 0, which is the
        // default.
        if (rootView == null || getTopMarginViewId() == 0) {
            return;
        }
        View target = rootView.findViewById(getTopMarginViewId());
        if (target == null || !(target.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        // The platform status bar height is looked up by name; getIdentifier returns 0 when the
        // name is not found, and then no margin is added.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId <= 0) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        // Adds to the margin from the layout rather than replacing it: a top margin of 8px with a
        // status bar of 63px gives 71px.
        lp.topMargin += getResources().getDimensionPixelSize(resId);
        target.setLayoutParams(lp);
    }
}
