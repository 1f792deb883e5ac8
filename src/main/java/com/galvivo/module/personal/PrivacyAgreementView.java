/*
 * Custom layout that inflates the privacy and agreement links into itself and starts hidden,
 * leaving its owner to show it. A tap on either link reads the policy config at that moment, turns
 * the matching page path into a full H5 address with HttpUtils, appends the app label as the name
 * query parameter, and opens the result in the in-app web view.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.ConfigPolicyAgreement;

import app.network.HttpUtils;

import app.common.AppContext;
import app.common.UserNavigation;

/**
 * 隐私页面
 */
public class PrivacyAgreementView extends RelativeLayout implements View.OnClickListener {

    private View rootView;

    private PrivacyViewHolder views;

    public PrivacyAgreementView(Context context) {
        super(context);
        initViews();
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views directly to this
        // RelativeLayout, so rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.privacy_agreement_view, this);
        views = new PrivacyViewHolder(rootView);
        views.privacyView.setOnClickListener(this);
        views.agreementView.setOnClickListener(this);
        // Hidden on creation; nothing here shows it again.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The config is read on every click rather than cached, so values saved after construction
        // are used. For example a resolved privacy address X with app label L opens X?name=L.
        ConfigPolicyAgreement data = ConfigPolicyAgreement.read();
        if (v.getId() == R.id.tv_privacy) {
            String url = HttpUtils.resolveH5Url(data.getPrivacy()) + "?name=" + AppContext.getResources().getString(R.string.app_label);
            UserNavigation.openWeb(getContext(), url);
        }
        if (v.getId() == R.id.tv_agreement) {
            String url = HttpUtils.resolveH5Url(data.getAgreement()) + "?name=" + AppContext.getResources().getString(R.string.app_label);
            UserNavigation.openWeb(getContext(), url);
        }
    }

    static class PrivacyViewHolder {

        TextView privacyView;

        TextView agreementView;

        PrivacyViewHolder(View root) {
            privacyView = root.findViewById(R.id.tv_privacy);
            agreementView = root.findViewById(R.id.tv_agreement);
        }

    }
}
