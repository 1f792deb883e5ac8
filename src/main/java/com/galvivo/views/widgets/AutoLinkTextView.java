/*
 * Text view that handles an AndroidRuntimeException thrown by normal touch handling. When the
 * first clickable span inside the current selection is a URL span, it opens that URL itself
 * through AppInfoUtils.openUrl instead of letting the exception escape.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.filter.AppInfoUtils;

public
class AutoLinkTextView extends androidx.appcompat.widget.AppCompatTextView {

    public AutoLinkTextView( Context context) {
        super(context);
    }

    public AutoLinkTextView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 父类处理点击失败时，直接打开选中的第一个链接
     */
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // Spans are collected from a copy of the text over the selection range before delegating,
        // so they are still known if the super call throws.
        SpannableString spannable= new SpannableString(this.getText());
        ClickableSpan[] spans = spannable.getSpans(getSelectionStart(), getSelectionEnd(), ClickableSpan.class);
        try {
            boolean handled = super.onTouchEvent(event);
           // Reports the touch as handled when the parent handled it or the selection covers a clickable span.
           return handled || spans.length != 0;
        }catch (AndroidRuntimeException ignore) {
            // Only a URLSpan at index 0 is opened; otherwise the method falls through and reports
            // the touch as unhandled.
            if (spans.length > 0 && spans[0] instanceof URLSpan) {
                String url = ((URLSpan) spans[0]).getURL();
                AppInfoUtils.openUrl(getContext(), url);
                return true;
            }
        }
        return false;
    }
}
