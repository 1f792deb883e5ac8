// Stand-in for the CSJ ad SDK's UGeno template widgets (not served): the members the in-tree code calls, plain bodies.
package com.bytedance.adsdk.ugeno.widget.image;

import android.content.Context;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context) { super(context); }
}
