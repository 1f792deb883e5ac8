package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.request.utils.AnalyticsReporter;

import app.image2.BitmapTarget;
import app.image2.InstanceHolder;
import app.network.HttpUtils;

/**
 * A bottom tab whose selected state drives icon and title selection and the title text; clicks may
 * be vetoed by a TabSelectInterceptor.
 */
public class TabButtonLayout extends BaseLayout implements View.OnClickListener {

    static class ViewHolder {

        ImageView icon;
        TextView title;

        ViewHolder(View rootView) {
            icon = (ImageView) rootView.findViewById(R.id.tab_icon);
            title = (TextView) rootView.findViewById(R.id.tab_title);
        }
    }

    /**
     * Returning true from interceptSelect cancels the selection that a click would otherwise make.
     */
    public interface TabSelectInterceptor {

        boolean interceptSelect(TabButtonLayout view);
    }

    private boolean checked = false;
    private int colorChecked;
    private int colorUnchecked;
    private int iconChecked;
    private int iconUnchecked;
    private String nameChecked;
    private String nameUnchecked;
    private ViewHolder viewHolder;
    private int tabIndex = -1;
    public TabSelectInterceptor interceptor;
    private String pluginName;
    private String pluginViewClass;
    private String netIconUrl;
    private int lastIndex = -1;
    private boolean enableNormalColorFilter;
    private boolean enableSelectColorFilter;
    private BitmapDrawable netDrawable;

    /**
     * Instantiates a new Tab button layout.
     *
     * @param context the context
     */
    public TabButtonLayout(Context context, int viewId) {
        super(context, viewId);
    }

    /**
     * An empty checked or unchecked name leaves the current title unchanged, so one label can
     * serve both states.
     */
    private void setCheckedStatus(boolean checked) {
        viewHolder.icon.setSelected(checked);
        viewHolder.title.setSelected(checked);
        if (checked) {
            if (!TextUtils.isEmpty(nameChecked)) {
                viewHolder.title.setText(nameChecked);
            }
        } else {
            if (!TextUtils.isEmpty(nameUnchecked)) {
                viewHolder.title.setText(nameUnchecked);
            }
        }
    }

    @Override
    protected void parseAttributes(AttributeSet attributeSet) {
        // Without attributes the fields keep their defaults: unchecked, with color 0 and icon 0.
        if (attributeSet == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                com.dytiantang.one.R.styleable.TabButtonLayout);
        // Attributes are read by styleable index, so this order must match the order declared in
        // TabButtonLayout.
        checked = typedArray.getBoolean(0, false);
        colorChecked = typedArray.getColor(1, 0xffffffff);
        colorUnchecked = typedArray.getColor(2, 0xffffffff);
        iconChecked = typedArray.getResourceId(3,
                R.mipmap.logo);
        iconUnchecked = typedArray.getResourceId(4,
                R.mipmap.logo);
        typedArray.recycle();
    }

    @Override
    protected void onViewInflated(View rootView) {
        viewHolder = new ViewHolder(rootView);
        setOnClickListener(this);
        // Applies the initial checked state only after the view holder exists, because setSelected
        // updates its views.
        setSelected(checked);
    }

    /**
     * Gets plugin name.
     *
     * @return the plugin name
     */
    public String getPluginName() {
        return pluginName;
    }

    /**
     * Gets plugin view class name.
     *
     * @return the plugin view class name
     */
    public String getPluginViewClassName() {
        return pluginViewClass;
    }

    /**
     * on view clicked.
     *
     * @param v view instance.
     */
    @Override
    public void onClick(View v) {
        // The unchecked name is reported before the interceptor runs, so vetoed clicks are still
        // counted.
        AnalyticsReporter.INSTANCE.reportTab(nameUnchecked);
        if (interceptor != null) {
            if (interceptor.interceptSelect(this)) {
                return;
            }
        }
        // A click only selects this tab; deselecting other tabs is left to the interceptor or the
        // caller.
        setSelected(true);
    }

    /**
     * Sets checked.
     *
     * @param checked the checked
     */
    public void setChecked(boolean checked) {
        // Only stores the flag; the views change on the next update() or setSelected call.
        this.checked = checked;
    }

    /**
     * Sets color checked.
     *
     * @param colorChecked the color checked
     */
    public void setColorChecked(int colorChecked) {
        this.colorChecked = colorChecked;
    }

    /**
     * Sets color unchecked.
     *
     * @param colorUnchecked the color unchecked
     */
    public void setColorUnchecked(int colorUnchecked) {
        this.colorUnchecked = colorUnchecked;
    }

    /**
     * enable tab icon normal colorFilter
     */
    public void setEnableTabIconNormalColorFilter(boolean enable) {
        this.enableNormalColorFilter = enable;
    }

    /**
     * enable tab icon select colorFilter
     */
    public void setEnableTabIconSelectColorFilter(boolean enable) {
        this.enableSelectColorFilter = enable;
    }

    /**
     * Sets name checked.
     *
     * @param nameChecked the name checked
     */
    public void setNameChecked(String nameChecked) {
        this.nameChecked = nameChecked;
    }

    /**
     * Sets name unchecked.
     *
     * @param nameUnchecked the name unchecked
     */
    public void setNameUnchecked(String nameUnchecked) {
        this.nameUnchecked = nameUnchecked;
    }

    /**
     * 使用从网络加载的Drawable。
     */
    public void setNetDrawable(String url) {
        netIconUrl = HttpUtils.resolveH5Url(url);
        // The callback writes to viewHolder, so this must be called after the view is inflated.
        InstanceHolder.getConfig().downloadBitmap(getContext(), netIconUrl, new BitmapTarget() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                super.onBitmapReady(bitmap);
                // The drawable is built from the bitmap as given, which may be null when loading
                // fails.
                netDrawable = new BitmapDrawable(bitmap);
                viewHolder.icon.setImageDrawable(netDrawable);
            }
        });

    }

    public void setOnTabSelectedListener(TabSelectInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Sets plugin name.
     *
     * @param pluginName the plugin name
     */
    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Sets plugin view class name.
     *
     * @param viewClassName the view class name
     */
    public void setPluginViewClassName(String viewClassName) {
        pluginViewClass = viewClassName;
    }

    /**
     * Set selected tab
     *
     * @param selected the selected
     */
    @Override
    public void setSelected(boolean selected) {
        // The checked flag is read back from the view after the call, so both always agree.
        super.setSelected(selected);
        checked = isSelected();
        setCheckedStatus(checked);
    }

    /**
     * Update current view.
     */
    public void update() {
        setCheckedStatus(checked);
    }

    /**
     * Returns the resource identifier of the layout of this view
     *
     * @return layout identifier
     */
    @Override
    public int getLayoutId() {
        // Used when the constructor gets no layout (-1): tabs without a layout of their own (see
        // TabsHelper.getTabLayoutRes) get the default icon-and-title layout.
        return R.layout.tab_default_layout;
    }
}
