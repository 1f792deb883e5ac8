// Stand-in for the GDT (Tencent ads) SDK (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}
