package com.max.scan.core;

import android.content.Context;
import android.view.View;

/**
 * STAND-IN for the scan box of the app's QR scanner library (com.max.scan, a repackaged
 * BGAQRCode-Android, not served by Maven Central): only the tip text under the frame and the
 * "decode only inside the box" switch. It draws nothing.
 */
public class ScanBoxView extends View {

    private String tipText = "将二维码放入框内，即可自动扫描";
    private boolean onlyDecodeScanBoxArea;

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return onlyDecodeScanBoxArea;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }
}
