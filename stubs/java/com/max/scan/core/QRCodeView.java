package com.max.scan.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * STAND-IN for the QR scanner view of the app's scanner library (com.max.scan, a repackaged
 * BGAQRCode-Android, not served by Maven Central). There is no camera preview here: startCamera
 * reports onOpenCameraError, and the flashlight calls do nothing. Decoding a picture file
 * (decodeQRCode) is real, done by the subclass with ZXing core; its result goes to
 * Delegate.onScanSuccess (null when nothing was found).
 */
public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanSuccess(String result);

        void onAmbientBrightnessChanged(boolean isDark);

        void onOpenCameraError();
    }

    protected Delegate delegate;
    protected ScanBoxView scanBoxView;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (delegate != null) {
            delegate.onOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void showScanRect() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void hideScanRect() {
        scanBoxView.setVisibility(View.GONE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void destroy() {
        stopCamera();
        delegate = null;
    }

    /** Decodes the QR code in a picture file off the main thread. */
    public void decodeQRCode(final String picturePath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return processBitmapData(picturePath);
            }

            @Override
            protected void onPostExecute(String result) {
                if (spotting && delegate != null) {
                    delegate.onScanSuccess(result);
                }
            }
        }.execute();
    }

    protected abstract String processBitmapData(String picturePath);

    protected abstract String processBitmapData(Bitmap bitmap);
}
