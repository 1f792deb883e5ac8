// Stand-in for the CSJ ad SDK's UGeno template widgets (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.adsdk.ugeno.widget.image;

import android.content.Context;
import android.view.View;

/** a template widget that shows an image */
public class ImageWidget {
    protected final Context context;
    protected String imageUrl;
    protected View nativeView;

    public ImageWidget(Context context) { this.context = context; }

    protected String getResourceType() { return null; }
    public void setAttribute(String attr, String val) {}
    public void applyAttributes() {}
}
