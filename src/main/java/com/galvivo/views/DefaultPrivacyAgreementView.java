/*
 * Shows the privacy agreement string with two tappable ranges, each opening a page in
 * ActivitySimpleWeb. The range from the first "[" to the first "]" opens agreementUrl, and the
 * range from the last "[" to the last "]" opens privacyUrl. Every constructor inflates the layout
 * and builds the spans at once, but the URLs arrive later through the setters and are read only
 * when a range is tapped, so the setters must run before any tap.
 */
package com.galvivo.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import app.common.AppContext;

import app.network.HttpUtils;

public class DefaultPrivacyAgreementView extends RelativeLayout {
    private View rootView;
    private TextHolder views;
    /**
     * Read only inside LinkSpan.onClick, so a value set after construction still takes effect.
     */
    private String agreementUrl;
    private String privacyUrl;

    static class TextHolder {
        TextView textView;

        TextHolder(View sourceView) {
            textView = sourceView.findViewById(R.id.tv_agreement);
        }
    }

    public DefaultPrivacyAgreementView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout to this view, and the inflate call then
        // returns this view as rootView.
        rootView = LayoutInflater.from(getContext())
                .inflate(
                        R.layout.privacy_agreement_view,
                        this);
        views = new TextHolder(rootView);
        views.textView.setText(buildLinkText(getContext().getString(R.string.privacy_agreement_text)));
        // Without LinkMovementMethod, taps would not reach the LinkSpan ranges.
        views.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // the first [...] links to the agreement, the last [...] to the privacy policy
    private CharSequence buildLinkText(CharSequence original) {
        try {
            // For "Read [A] and [B]", the first pair spans [5,7) over "[A" and the last pair spans
            // [13,15) over "[B". Each span includes the "[" and stops just before the "]".
            SpannableStringBuilder builder = new SpannableStringBuilder(original);
            builder.setSpan(new ForegroundColorSpan(AppContext.getColor2(R.color.privacy_link_color)),
                    original.toString().indexOf("["),
                    original.toString().indexOf("]"),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new LinkSpan(1),
                    original.toString().indexOf("["),
                    original.toString().indexOf("]"),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(
                    new ForegroundColorSpan(AppContext.getColor2(R.color.privacy_link_color)),
                    original.toString().lastIndexOf("["), original.toString().lastIndexOf("]"),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // When the text holds only one bracket pair, the first and last lookups find the same
            // range, so both link spans sit on it.
            builder.setSpan(
                    new LinkSpan(2),
                    original.toString().lastIndexOf("["), original.toString().lastIndexOf("]"),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        } catch (Exception e) {
            // Text with no brackets gives indexes of -1, which makes setSpan throw, so the plain
            // text is shown with no links.
            return original;
        }
    }

    public void setAgreementUrl(String url) {
        agreementUrl = url;
    }

    public void setPrivacyUrl(String url) {
        privacyUrl = url;
    }

    public DefaultPrivacyAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DefaultPrivacyAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * type 1 opens the agreement page and type 2 opens the privacy page. Any other value does
     * nothing on click.
     */
    public class LinkSpan extends ClickableSpan {

        int type;

        public LinkSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (type == 2) {
                // The target URL is built from the resolved stored path followed by "?name=" and
                // the app name string, and it is read from the field at the moment of the tap.
                ActivitySimpleWeb.start(getContext(),
                        HttpUtils.resolveApiUrl(privacyUrl) + "?name=" + AppContext.getResources()
                                .getString(R.string.app_name));
            } else if (type == 1) {
                ActivitySimpleWeb.start(getContext(), HttpUtils.resolveApiUrl(agreementUrl)
                        + "?name=" + AppContext.getResources().getString(R.string.app_name));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // The underline is removed and the colour matches the ForegroundColorSpan on the same
            // range, so each link looks the same as the colour span beneath it.
            ds.setColor(AppContext.getColor2(R.color.privacy_link_color));
        }
    }
}
