// Stand-in for the GDT (Tencent ads) SDK (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
