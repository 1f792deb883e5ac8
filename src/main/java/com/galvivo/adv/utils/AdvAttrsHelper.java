package com.galvivo.adv.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reads an ad view's layout attributes: "advPosition" (app namespace), the slot the view shows,
 * 0 when the layout sets none.
 */
public class AdvAttrsHelper {

    private int advPosition;

    public AdvAttrsHelper(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("advPosition".equals(attrs.getAttributeName(i))) {
                advPosition = attrs.getAttributeIntValue(i, 0);
            }
        }
    }

    public int getAdvPosition() {
        return advPosition;
    }
}
