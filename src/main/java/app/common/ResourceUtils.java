/*
 * Produces view backgrounds in the current skin's colors. Page backgrounds are a plain color or a
 * two-stop gradient, chosen by a skin switch. Buttons, cards, tags and badges are rounded shapes,
 * either filled or drawn as a 1dp outline, with sizes given in dp. Every color resource is read
 * through skinColor, and each call returns a new drawable, so no two views share one. Most public
 * methods are aliases that delegate to a few builders, so changing a builder changes all its
 * aliases.
 */
package app.common;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dytiantang.one.R;

import app.skin2.SkinManager;

/**
 * Builds the skin-coloured backgrounds of pages, cards and buttons. Colors are read through
 * SkinManager, so they follow the current skin and fall back to the app's own colors.
 */
public class ResourceUtils {

    /**
     * Needs AppContext to hold a context already, because every skin color lookup passes it to
     * SkinManager.
     */
    private static int skinColor(int colorRes) {
        return SkinManager.getInstance().getColor(AppContext.getContext(), colorRes);
    }

    /**
     * Uses the system display density rather than a view's context. For example, at density 3 a
     * value of 20 dp becomes 60 px.
     */
    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The radius is converted from dp. The shape is filled with the given color and has no
     * outline.
     */
    private static GradientDrawable round(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(radiusDp));
        drawable.setColor(color);
        return drawable;
    }

    private static GradientDrawable stroke(int color, float radiusDp) {
        // A fill color of 0 is fully transparent, so only the outline shows. The int cast
        // truncates, so at density 1.5 the 1dp outline is 1 px.
        GradientDrawable drawable = round(0, radiusDp);
        drawable.setStroke((int) dp(1), color);
        return drawable;
    }

    /**
     * Page background: a gradient when the skin switch is "open", else the plain page color.
     * The direction value is one of left_to_right, top_to_bottom, right_to_left, bottom_to_top;
     * anything else gives top to bottom.
     */
    public static void applyGradientBackground(View view, int switchId, int colorRes, int directionId,
                                               int startColorRes, int endColorRes) {
        if (view == null) {
            return;
        }
        SkinManager skin = SkinManager.getInstance();
        // With the switch closed, only colorRes is used and the direction and gradient colors are
        // ignored.
        if (!skin.isOpen(switchId)) {
            view.setBackgroundColor(skinColor(colorRes));
            return;
        }
        // The default also covers "top_to_bottom", a null direction and any unknown name, which is
        // why no branch tests for "top_to_bottom".
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        String direction = skin.getThemeName(directionId);
        // The literal is on the left so that a null direction name compares false instead of
        // throwing.
        if ("left_to_right".equals(direction)) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if ("right_to_left".equals(direction)) {
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else if ("bottom_to_top".equals(direction)) {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        }
        // The start color sits at the origin of the orientation, for example at the left edge for
        // LEFT_RIGHT.
        view.setBackground(new GradientDrawable(orientation,
                new int[]{skinColor(startColorRes), skinColor(endColorRes)}));
    }

    /**
     * This method and the three after it only forward to applyGradientBackground, so all four give
     * the same result.
     */
    public static void applyPageBackground(View view, int switchId, int colorRes, int directionId,
                                           int startColorRes, int endColorRes) {
        applyGradientBackground(view, switchId, colorRes, directionId, startColorRes, endColorRes);
    }

    public static void setGradientBackground(View view, int switchId, int colorRes, int directionId,
                                             int startColorRes, int endColorRes) {
        applyGradientBackground(view, switchId, colorRes, directionId, startColorRes, endColorRes);
    }

    public static void setSkinBackground(View view, int switchId, int colorRes, int directionId,
                                         int startColorRes, int endColorRes) {
        applyGradientBackground(view, switchId, colorRes, directionId, startColorRes, endColorRes);
    }

    public static void applyGradientSkin(View view, int switchId, int colorRes, int directionId,
                                         int startColorRes, int endColorRes) {
        applyGradientBackground(view, switchId, colorRes, directionId, startColorRes, endColorRes);
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void applyBackgroundColor(View view, int color) {
        setBackgroundColor(view, color);
    }

    /**
     * Tints the view's own background, keeping its shape; a view without one gets the plain color.
     */
    public static void tintBackground(View view, int color) {
        if (view == null) {
            return;
        }
        // The background keeps its shape and only its color changes.
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(color);
        } else {
            // mutate() gives the view its own drawable state, so the filter does not tint other
            // views that share this drawable. SRC_IN keeps the drawable's alpha mask and replaces
            // its colors.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * Unlike createColorDrawable, which takes a color value, this takes a resource id and resolves
     * it through the skin.
     */
    public static Drawable getColorDrawable(int colorRes) {
        return new ColorDrawable(skinColor(colorRes));
    }

    public static Drawable getDrawable(int colorRes) {
        return getColorDrawable(colorRes);
    }

    /**
     * Selected state (state_selected when stateType is 1, else state_checked) gets selectedColor.
     */
    public static ColorStateList createColorStateList(int selectedColor, int normalColor, int stateType) {
        // Any stateType other than 1, such as 0 or 2, selects state_checked.
        int state = stateType == 1 ? android.R.attr.state_selected : android.R.attr.state_checked;
        // The first matching spec wins. The empty spec matches every state, so it must stay last
        // as the fallback for normalColor.
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{selectedColor, normalColor});
    }

    public static Drawable getPrimaryButtonBackground() {
        // A filled shape with 20dp corners. Several of the methods below return this same shape.
        return round(skinColor(R.color.skin_default_main_btn_color), 20);
    }

    public static Drawable getSecondaryButtonBackground() {
        // The same color and radius as the primary button, drawn as an outline instead of a fill.
        return stroke(skinColor(R.color.skin_default_main_btn_color), 20);
    }

    public static Drawable getDeleteButtonBackground() {
        return getPrimaryButtonBackground();
    }

    public static Drawable getSelectAllBackground() {
        return getSecondaryButtonBackground();
    }

    public static Drawable getDefaultBackground() {
        return getPrimaryButtonBackground();
    }

    public static Drawable getBackgroundDrawable() {
        return getPrimaryButtonBackground();
    }

    public static Drawable createRedeemButtonBackground() {
        return getPrimaryButtonBackground();
    }

    public static Drawable createGetPointsButtonBackground() {
        return getPrimaryButtonBackground();
    }

    public static Drawable getCardBackground() {
        return round(skinColor(R.color.skin_default_card_bg_color), 8);
    }

    public static Drawable getSelectedCardBackground() {
        // The plain card background plus a 1dp outline in the focus color.
        GradientDrawable drawable = round(skinColor(R.color.skin_default_card_bg_color), 8);
        drawable.setStroke((int) dp(1), skinColor(R.color.skin_default_focous_text_color));
        return drawable;
    }

    public static Drawable createVipCardBackground() {
        return getCardBackground();
    }

    public static Drawable getSearchBarBackground() {
        return round(skinColor(R.color.skin_default_card_bg_color), 18);
    }

    public static Drawable getSearchLayoutBackground() {
        return getSearchBarBackground();
    }

    public static Drawable createTagBackground() {
        // Tags are outlined in the sub-text color with 2dp corners.
        return stroke(skinColor(R.color.skin_default_sub_text_color), 2);
    }

    public static Drawable getSelectedBackground() {
        return stroke(skinColor(R.color.skin_default_focous_text_color), 4);
    }

    public static Drawable getCountBackground() {
        // The count and name badges share this filled shape with 4dp corners.
        return round(skinColor(R.color.skin_detail_card_bg_color), 4);
    }

    public static Drawable getNameBackground() {
        return getCountBackground();
    }

    /**
     * Skin type 1 uses the fixed red instead of the skin focus color.
     */
    public static Drawable getCountSelectedBackground(int skinType) {
        // Only skinType 1 uses the fixed red from AppContext, which bypasses the skin. Every other
        // value uses the skin's detail focus color.
        return stroke(skinType == 1 ? AppContext.getColor2(R.color.color_red)
                : skinColor(R.color.skin_detail_focous_text_color), 4);
    }

    public static Drawable getNameSelectedBackground(int skinType) {
        return getCountSelectedBackground(skinType);
    }
}
