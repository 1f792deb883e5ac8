/*
 * Adds nothing to StatefulLayout: its three constructors only pass their arguments on, giving a
 * distinct type that behaves exactly as StatefulLayout.
 */
package com.galvivo.feature.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.views.StatefulLayout;

/**
 * 换肤页面用的 StatefulLayout（SkinViewInflater 用它替换布局里的 StatefulLayout）；
 * 页面背景由页面通过 ResourceUtils 按皮肤设置。
 */
public class SkinStatefulLayout extends StatefulLayout {

    public SkinStatefulLayout(Context context) {
        super(context);
    }

    public SkinStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinStatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
