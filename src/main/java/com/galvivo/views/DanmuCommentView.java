/*
 * Shows a switch and a tappable input strip for danmu, both driven by the IDanmuManagerProvider
 * plugin. parseAttributes reads the side and the hint text. onViewInflated then finds the plugin,
 * skins the views, applies the side and the comment config's enable flag, and syncs the switch
 * with the manager's state. Switch changes go to the manager and slide the input in or out. Taps
 * on the input post a ShowEvent for logged-in users and open login for everyone else. refreshSkin
 * reapplies the skin colours and drawables after the view is built.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.SwitchImageView;

import app.anim.AnimUtils;

import app.common.AppContext;
import app.common.ResourceUtils;
import app.common.UserNavigation;

import app.di.PluginManager;

import app.event.ShowEvent;

import graphics.ClientInfo;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class DanmuCommentView extends BaseLayout implements View.OnClickListener {

    static class DanmuViews {
        SwitchImageView switchView;
        TextView editView;
        View contentLayout;

        DanmuViews(View rootView) {
            switchView = rootView.findViewById(R.id.switch_image_view);
            editView = rootView.findViewById(R.id.tv_edit);
            contentLayout = rootView.findViewById(R.id.layout_content);
        }
    }

    /**
     * This is null when the plugin is missing. In that case onViewInflated returns before views is
     * built, and syncSwitch and refreshSkin both check a field before they touch views.
     */
    private IDanmuManagerProvider danmuManager;
    /**
     * Read from styleable index 1 and false when absent. When false, the switch sits on the right
     * edge.
     */
    private boolean alignedLeft;
    /**
     * Set from CommentConfig on inflation. When true, the input is hidden and the switch is held
     * off.
     */
    private boolean disabled;
    private String hintText;
    private DanmuViews views;

    public DanmuCommentView(Context context) {
        super(context);
    }

    private void onSwitchChanged(boolean switcher) {
        // While disabled, the switch is forced back off and a toast is shown, and neither the
        // manager nor the slide is told about the change.
        if (disabled) {
            views.switchView.setSwitchStatus(false);
            Toast.makeText(getContext(), R.string.disable_comment, Toast.LENGTH_SHORT).show();
            return;
        }
        if (danmuManager != null) {
            danmuManager.setSwitch(switcher);
        }

        postSlide(switcher);
    }

    // slides the input in or out towards the side the switch sits on
    private void animateSlide(boolean switcher) {
        // The measured width is 0 before layout. postSlide runs this from the view's message
        // queue, after the current call returns, so that a layout pass can set the width first.
        int width = views.editView.getMeasuredWidth();
        // With a width of 300 on the left side, switching on slides the input from -300 to 0 and
        // switching off slides it from 0 to -300. On the right side the same moves use +300.
        if (alignedLeft) {
            int s = switcher ? -width : 0;
            int e = switcher ? 0 : -width;
            AnimUtils.translateX(views.editView, s, e);
        } else {
            int s = switcher ? width : 0;
            int e = switcher ? 0 : width;
            AnimUtils.translateX(views.editView, s, e);
        }
    }

    private void postSlide(boolean switcher) {
        post(() -> {
            animateSlide(switcher);
        });
    }

    private void updateAlignment() {
        // Pins the switch to the parent's left or right edge and puts a 14*density margin on the
        // same side of the content. It also picks the matching background and left padding for the
        // input.
        if (alignedLeft) {
            ((RelativeLayout.LayoutParams) views.contentLayout.getLayoutParams())
                    .setMargins(14 * density, 0, 0, 0);
            ((RelativeLayout.LayoutParams) views.switchView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) views.switchView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            views.editView.setBackgroundResource(R.drawable.xml_round_layout_bg_3);
            views.editView.setPadding(16 * density, 0, 0, 0);
        } else {
            ((RelativeLayout.LayoutParams) views.contentLayout.getLayoutParams()).setMargins(0, 0,
                    14 * density, 0);
            ((RelativeLayout.LayoutParams) views.switchView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) views.switchView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            views.editView.setBackgroundResource(R.drawable.xml_round_layout_bg_2);
            views.editView.setPadding(12 * density, 0, 0, 0);
        }
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        if (attrs != null) {
            TypedArray ta = getContext()
                    .obtainStyledAttributes(attrs, com.dytiantang.one.R.styleable.DanmuCommentView);
            // Indexes 1 and 0 follow the styleable order. A missing hint leaves hintText null, so
            // the layout's own text stays. recycle hands the TypedArray back after both reads.
            alignedLeft = ta.getBoolean(1, false);
            hintText = ta.getString(0);
            ta.recycle();
        }
    }

    @Override
    protected void onViewInflated(View view) {
        danmuManager =
                (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
        if (danmuManager == null) {
            return;
        }
        views = new DanmuViews(view);
        // danmuManager is non-null past the early return, so the view is always made visible at
        // this point.
        setVisibility(danmuManager == null ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(hintText)) {
            views.editView.setText(hintText);
        }
        // Tints the existing input background with the skin colour. refreshSkin repeats the same
        // steps when the skin changes.
        Drawable drawable = views.editView.getBackground();
        if (drawable != null) {
            Drawable stateDrawable = ClientInfo.tintDrawable(drawable,
                    SkinManager.getInstance()
                            .getColor(AppContext.getContext(), R.color.skin_detail_danmu_input_bg_color));
            views.editView.setBackground(stateDrawable);
        }
        views.editView.setOnClickListener(this);
        views.switchView.setOnSwitcherListener(this::onSwitchChanged);
        views.switchView.setDrawableChecked(
                SkinManager.getInstance()
                        .getDrawable(R.drawable.skin_detail_danmu_open_btn_img));
        views.switchView.setDrawableUnchecked(
                SkinManager.getInstance()
                        .getDrawable(R.drawable.skin_detail_danmu_close_btn_img));
        // The hue mode flag picks a light or a dark colour for the switch background.
        boolean isTranslateHueMode = SkinManager.getInstance()
                .getBoolean(R.id.skin_detail_statusbar_text_hue_mode);
        views.switchView.setBackground(
                ResourceUtils.getColorDrawable(isTranslateHueMode ? R.color.color_ececec : R.color.color_4e4e4e));
        updateAlignment();
        // When danmu is disabled, the input is hidden and the manager is switched off, so the
        // syncSwitch call below shows the switch off and does not slide.
        disabled = !CommentConfig.read().enableDanmu();
        if (disabled && danmuManager != null) {
            views.editView.setVisibility(GONE);
            danmuManager.setSwitch(false);
        }

        syncSwitch();
    }

    /**
     * This does nothing until onViewInflated has built views, which it only does when the plugin
     * exists.
     */
    public void refreshSkin() {
        if (views != null) {
            Drawable drawable = views.editView.getBackground();
            if (drawable != null) {
                Drawable stateDrawable = ClientInfo.tintDrawable(drawable,
                        SkinManager.getInstance()
                                .getColor(AppContext.getContext(), R.color.skin_detail_danmu_input_bg_color));
                views.editView.setBackground(stateDrawable);
            }
            views.switchView.setDrawableChecked(
                    SkinManager.getInstance()
                            .getDrawable(R.drawable.skin_detail_danmu_open_btn_img));
            views.switchView.setDrawableUnchecked(
                    SkinManager.getInstance()
                            .getDrawable(R.drawable.skin_detail_danmu_close_btn_img));
            boolean isTranslateHueMode = SkinManager.getInstance()
                    .getBoolean(R.id.skin_detail_statusbar_text_hue_mode);
            views.switchView.setBackground(
                    ResourceUtils.getColorDrawable(isTranslateHueMode ? R.color.color_ececec : R.color.color_4e4e4e));
        }
    }

    /**
     * Takes the soft keyboard down if it is up for this window, e.g. when the screen type changes.
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void syncSwitch() {
        // Mirrors the manager's switch state. The slide runs only while enabled, because a
        // disabled input is already hidden.
        if (danmuManager != null) {
            views.switchView.setSwitchStatus(danmuManager.getSwitch());
            if (!disabled) {
                postSlide(danmuManager.getSwitch());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the id check, so a logged-out tap opens login and posts
        // nothing.
        if (!UserProvider.getInstance().isLogin()) {
            UserNavigation.startLogin(getContext());
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_edit) {
            if (disabled) {
                return;
            }
            // The view does not open an input itself. It posts a ShowEvent on the default EventBus
            // for a subscriber to handle.
            EventBus.getDefault().post(new ShowEvent());
        }
    }

    public DanmuCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.danmu_comment_view;
    }
}
