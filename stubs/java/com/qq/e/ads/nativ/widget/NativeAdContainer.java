// Stand-in for the GDT (Tencent ads) SDK (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) { super(context); }
}
