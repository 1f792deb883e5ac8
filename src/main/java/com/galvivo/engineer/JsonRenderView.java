package com.galvivo.engineer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.config.ConfigResponse;
import json.JsonHelper;

/**
 * Engineer screen text view that shows the app's main config (ConfigResponse) as formatted JSON;
 * render() refreshes it.
 */
public class JsonRenderView extends AppCompatTextView {

    public JsonRenderView(Context context) {
        super(context);
    }

    public JsonRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsonRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void render() {
        setText(JsonHelper.getInstance().format(ConfigResponse.getInstance()));
    }
}
