/*
 * Shows device storage use as a progress bar and a text line, refreshed on inflation and whenever
 * updateStorageInfo is called. The used share drives the bar. Above 95 percent the bar is
 * recolored, and the text switches to a warning string shown in white.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.views.widgets.ProgressView;

import app.url.FileUtils;

public class LayoutStorageInfo extends BaseLayout {
    private ProgressView progressView;
    private TextView infoText;

    public LayoutStorageInfo(Context context) {
        super(context);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_storage_info;
    }

    @Override
    protected void onViewInflated(View view) {
        progressView = (ProgressView) findViewById(R.id.view_inf);
        infoText = (TextView) findViewById(R.id.text_inf);
        updateStorageInfo();
    }

    public void updateStorageInfo() {
        try {
            long availableSize = FileUtils.getAvailableSize();
            long totalSize = FileUtils.getTotalSize();
            // Used space is derived as total minus available.
            long usedSize = totalSize - availableSize;
            // Fraction of storage used, for example 48 GB used of 64 GB gives 0.75.
            float percent = usedSize / (float) totalSize;
            String usedText = FileUtils.formatSize(usedSize);
            String totalText = FileUtils.formatSize(totalSize);
            String text = String.format(getString2(R.string.layout_mem_inf_space), usedText, totalText);
            // Only above 0.95 is the warning shown; otherwise the formatted "used of total" text
            // stays, in a dark grey.
            if (percent > 0.95) {
                progressView.setColor(getColorValue(R.color.color_ffFCAA01));
                text = getString2(R.string.layout_mem_inf_space_waring);
                infoText.setTextColor(Color.WHITE);
            } else {
                infoText.setTextColor(0xff45485b);
            }
            progressView.setPercent(percent);
            infoText.setText(text);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
