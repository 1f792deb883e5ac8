package com.bytedance.adsdk.ugeno.widget.local;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.util.ColorParser;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;

public abstract class LocalDrawableImage extends ImageWidget {
    /**
     * Stays black unless a "textColor" attribute is parsed.
     */
    private int tintColor = Color.BLACK;

    public LocalDrawableImage(Context context) {
        super(context);
    }

    @Override
    protected String getResourceType() {
        return "drawable";
    }

    @Override
    public void setAttribute(String attr, String val) {
        super.setAttribute(attr, val);
        switch (attr) {
            case "textColor":
                tintColor = ColorParser.parseColor(val);
                return;
        }
    }

    @Override
    public void applyAttributes() {
        // This must run before super.applyAttributes so the base class loads the rewritten address
        // rather than the configured one.
        String url = resolveLocalUrl(imageUrl);
        imageUrl = url;

        super.applyAttributes();

        ((RoundImageView) nativeView).setColorFilter(tintColor);
        ((RoundImageView) nativeView).setScaleType(ImageView.ScaleType.FIT_CENTER);

    }

    /**
     * 获取本地图片的真实资源地址
     *
     * @param url 配置的资源地址
     * @return 真实图片资源地址，为空时不使用本地资源
     */
    public abstract String resolveSource(String url);

    private String resolveLocalUrl(String url) {
        String src = resolveSource(url);
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        return "local://" + src;
    }

}
