/*
 * Re-renders any text set on the view as a row of clickable names. setText passes every incoming
 * text through buildActorSpans, which splits the text at ASCII commas, full-width commas and
 * spaces, and rejoins the parts with two spaces after each. Each name then gets a grey colour span
 * and an ActorSpan. The LinkMovementMethod set in the constructor is what routes taps to those
 * clickable spans.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

public class ActorTextView extends AppCompatTextView {

    public ActorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * For "Tom,Ann" the output is "Tom  Ann  ". The first name is spanned over [0,3), startIndex
     * then moves to 3+2=5, and the second name is spanned over [5,8).
     */
    private CharSequence buildActorSpans(CharSequence original) {
        try {
            String text = new StringBuilder(original).toString();
            String[] names = text.split(",|，| ");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                builder.append(names[i]);
                builder.append("  ");
            }

            SpannableString spannableString = new SpannableString(builder.toString());
            int startIndex = 0;
            for (int i = 0; i < names.length; i++) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff666666")),
                        startIndex,
                        startIndex + names[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ActorSpan(names[i]), startIndex,
                        startIndex + names[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // skip the name and the two separating spaces
                startIndex += names[i].length() + 2;

            }

            return spannableString;
        } catch (Exception e) {
            return original;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(buildActorSpans(text), type);
    }

    /**
     * Each span keeps the name it covers. updateDrawState removes the default link underline and
     * repaints the span in the same grey as the colour span over that range.
     */
    public class ActorSpan extends ClickableSpan {

        String name;

        public ActorSpan(String name) {
            this.name = name;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Map<String, Object> values = new HashMap<>();
            values.put("searchActor", name);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ff666666"));
        }
    }
}
