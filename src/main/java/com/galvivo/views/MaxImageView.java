/*
 * An image view whose picture comes from the current skin and is redrawn when the skin changes.
 * XML attributes give the skin drawable id and a default fill mode. For six page-background
 * drawables the skin can override that mode with "fill", "contain", "cover" or "repeat".
 * setSkinDrawable maps the mode to a scale type, or to a tiled background for repeat.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dytiantang.one.R;

import app.common.LayoutModeHelper;
import app.observer.SkinObserver;
import app.skin2.SkinManager;
import util.AdSizeHelper;

public class MaxImageView extends AppCompatImageView implements SkinObserver {
    /**
     * Mode codes: 0 contain, 1 fill, 2 cover, 3 repeat.
     */
    private int fillMode;
    /**
     * Zero means no skin drawable was given, and then nothing is applied.
     */
    private int skinResId;

    public MaxImageView(@NonNull Context context) {
        super(context);
        initAttrs(null);
    }

    public MaxImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public MaxImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Only the six page-background drawables listed here have a skin-level fill mode; any other
     * id, or an unknown skin value, keeps the current fillMode.
     */
    private int resolveFillMode(int skinDrawableResId) {
        int fillModeSkinResId = -1;
        if (skinDrawableResId == R.drawable.skin_home_page_bg_img) {
            fillModeSkinResId = R.id.skin_home_page_bg_fill_mode;
        } else if (skinDrawableResId == R.drawable.skin_rank_page_bg_img) {
            fillModeSkinResId = R.id.skin_rank_page_bg_fill_mode;
        } else if (skinDrawableResId == R.drawable.skin_room_page_bg_img) {
            fillModeSkinResId = R.id.skin_room_page_bg_fill_mode;
        } else if (skinDrawableResId == R.drawable.skin_mine_page_bg_img) {
            fillModeSkinResId = R.id.skin_mine_page_bg_fill_mode;
        } else if (skinDrawableResId == R.drawable.skin_points_page_bg_img) {
            fillModeSkinResId = R.id.skin_points_page_bg_fill_mode;
        } else if (skinDrawableResId == R.drawable.skin_detail_page_bg_img) {
            fillModeSkinResId = R.id.skin_detail_page_bg_fill_mode;
        }
        if (fillModeSkinResId != -1) {
            String skinColorValue = SkinManager.getInstance().getSkinValue(fillModeSkinResId);
            if ("fill".equals(skinColorValue)) {
                return 1;
            }
            if ("contain".equals(skinColorValue)) {
                return 0;
            }
            if ("cover".equals(skinColorValue)) {
                return 2;
            }
            if ("repeat".equals(skinColorValue)) {
                return 3;
            }
        }
        return fillMode;
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.dytiantang.one.R.styleable.MaxImageView);
            // Attribute index 1 holds the skin drawable id and index 0 holds the fill mode; with
            // no drawable id the method returns before reading the mode.
            skinResId = typedArray.getResourceId(1, 0);
            if (skinResId == 0) {
                return;
            }
            fillMode = typedArray.getInt(0, 0);
            typedArray.recycle();
            setSkinDrawable(skinResId);
        }
    }

    private void setSkinDrawable(int skinResId) {
        Drawable drawable = SkinManager.getInstance().getSkinDrawable(skinResId);
        // With no drawable in the current skin, both the background and the image are cleared.
        if (drawable == null) {
            setBackground(null);
            setImageDrawable(null);
            return;
        }
        fillMode = resolveFillMode(skinResId);
        if (fillMode == 3) {//REPEAT
            // Tiles cover the screen width and one third of the screen height; the cast below
            // requires the skin drawable to be a BitmapDrawable.
            drawable.setBounds(0, 0, AdSizeHelper.getScreenWidth(), AdSizeHelper.getScreenHeight() / 3);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);
            setBackground(bitmapDrawable);
        } else {
            // Fill uses CENTER_CROP and cover uses FIT_XY; contain uses FIT_XY on pad2 and
            // FIT_START elsewhere.
            if (fillMode == 1) {
                setScaleType(ScaleType.CENTER_CROP);
                setImageDrawable(drawable);
            } else if (fillMode == 2) {
                setScaleType(ScaleType.FIT_XY);
                setImageDrawable(drawable);
            } else {
                if (LayoutModeHelper.getInstance().isCompatPad2()) {
                    setScaleType(ScaleType.FIT_XY);
                } else {
                    setScaleType(ScaleType.FIT_START);
                }
                setImageDrawable(drawable);
            }
        }
        // Repeat draws only as the background and the other modes only as the image, so the unused
        // slot is cleared.
        if (fillMode == 3) {
            setImageDrawable(null);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void onSkinChanged() {
        // Resets to contain before reapplying, so a mode taken from the old skin does not carry
        // over.
        fillMode = 0;
        setSkinDrawable(skinResId);
    }
}
