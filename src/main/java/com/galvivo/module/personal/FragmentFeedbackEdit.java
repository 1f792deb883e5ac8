/*
 * Shows a pager-page variant of the reason-chip feedback form with eleven chips, a stateful layout
 * that shows progress while a request runs, and movie fields taken from the host activity's
 * intent. A submit click runs the login check, then validateInput, which stores the trimmed text
 * in content and contact, then submitFeedback, which reads those fields. submitFeedback stops
 * early when a locally stored success counter is above 20 or a request is already in progress.
 * Otherwise it logs and reports the parameter map and sends it. On success it raises the counter,
 * clears the inputs, completes the feedback task and posts a ClearEvent. The submit button
 * background is refreshed when the view is set up and each time the page resumes.
 */
package com.galvivo.module.personal;

import android.graphics.Color;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.AnalyticsReporter;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import adlog.AdLog;

import app.common.SpTools;
import app.common.ResourceUtils;

import json.JsonHelper;

import app.event.ClearEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 反馈
 */
public class FragmentFeedbackEdit extends PagerFragment implements View.OnClickListener {
    /**
     * View holder set in onViewReady; updateBackground checks it for null because onPageResume
     * could run before it exists.
     */
    private FeedbackEditViews views;
    private String content;
    private String contact;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_feedback;
    }

    /**
     * Looks up the form views once. Unlike the other feedback screen there is no back button or
     * title, but there is a StatefulLayout that tracks request progress.
     */
    static class FeedbackEditViews {
        FlowLayout gridView;
        EditText contentEdit;
        EditText contactEdit;
        Button submitButton;
        StatefulLayout stateLayout;

        FeedbackEditViews(View rootView) {
            gridView = rootView.findViewById(R.id.grid_view);
            contentEdit = rootView.findViewById(R.id.edit_content);
            contactEdit = rootView.findViewById(R.id.edit_contact);
            submitButton = rootView.findViewById(R.id.btn_submit);
            stateLayout = rootView.findViewById(R.id.layout_state);
        }
    }

    @Override
    public void onViewReady() {
        views = new FeedbackEditViews(getRootView());
        views.submitButton.setOnClickListener(this);
        // The first chip is pre-selected after setText, since setText resets selection to false.
        EditReasonItem otherReason = new EditReasonItem();
        otherReason.setText("其他原因");
        otherReason.setSelected(true);
        views.gridView.addView(otherReason.itemView);

        EditReasonItem reason1 = new EditReasonItem();
        reason1.setText("无法下载");
        views.gridView.addView(reason1.itemView);

        EditReasonItem reason2 = new EditReasonItem();
        reason2.setText("资源太少");
        views.gridView.addView(reason2.itemView);

        EditReasonItem reason3 = new EditReasonItem();
        reason3.setText("下载太慢");
        views.gridView.addView(reason3.itemView);

        EditReasonItem reason4 = new EditReasonItem();
        reason4.setText("播放卡顿");
        views.gridView.addView(reason4.itemView);

        EditReasonItem reason5 = new EditReasonItem();
        reason5.setText("无法投屏");
        views.gridView.addView(reason5.itemView);

        EditReasonItem reason6 = new EditReasonItem();
        reason6.setText("分类错误");
        views.gridView.addView(reason6.itemView);

        EditReasonItem reason7 = new EditReasonItem();
        reason7.setText("搜索不准");
        views.gridView.addView(reason7.itemView);

        EditReasonItem reason8 = new EditReasonItem();
        reason8.setText("无法播放");
        views.gridView.addView(reason8.itemView);

        EditReasonItem reason9 = new EditReasonItem();
        reason9.setText("高清太少");
        views.gridView.addView(reason9.itemView);

        EditReasonItem reason10 = new EditReasonItem();
        reason10.setText("资源不新");
        views.gridView.addView(reason10.itemView);

        EditReasonItem reason11 = new EditReasonItem();
        reason11.setText("更新太慢");
        views.gridView.addView(reason11.itemView);

        // The background is applied here because views now exist; onPageResume reapplies it later.
        updateBackground();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (!UserProvider.getInstance().isLogin()) {
                ToastHelper.showTextToast("请登录后再试！");
                return;
            }
            if (validateInput()) {
                submitFeedback();
            }
        }
    }

    /**
     * The same single-selection chip as in the other feedback fragment. Selection state lives in
     * the selected flag and is found again through the view tag.
     */
    private class EditReasonItem implements View.OnClickListener {
        private View itemView;
        private TextView label;
        private boolean selected = false;

        public String text;

        public EditReasonItem() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_view_holder, null);
            label = itemView.findViewById(R.id.tv_name);
            itemView.setTag(this);
            itemView.setOnClickListener(this);
        }

        public void setText(String str) {
            text = str;
            label.setText(str);
            setSelected(false);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            label.setSelected(selected);
            // Unselected text is opaque grey (0xff555555) and selected text is white.
            label.setTextColor(selected ? Color.WHITE : 0xff555555);
        }

        @Override
        public void onClick(View v) {
            // Clearing every chip before selecting this one keeps exactly one chip selected.
            clearSelection();
            setSelected(true);
        }
    }

    /**
     * Same rules as before: content must be 5 to 200 chars after trimming, and contact may be
     * empty or 5 to 200 chars. For example, content "hi" fails the length check.
     */
    private boolean validateInput() {
        content = views.contentEdit.getText().toString().trim();
        contact = views.contactEdit.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastHelper.showTextToast("问题描述不能为空");
            return false;
        }

        if (content.length() > 200 || content.length() < 5) {
            ToastHelper.showTextToast("问题描述不能大于200字符，或小于5个字符");
            return false;
        }

        if (!TextUtils.isEmpty(contact) && (contact.length() > 200 || contact.length() < 5)) {
            ToastHelper.showTextToast("联系方式不能大于200字符，或小于5个字符");
            return false;
        }
        return true;
    }

    private void clearSelection() {
        for (int i = 0; i < views.gridView.getChildCount(); i++) {
            View child = views.gridView.getChildAt(i);
            if (child.getTag() != null) {
                EditReasonItem item = (EditReasonItem) child.getTag();
                item.setSelected(false);
            }
        }
    }

    /**
     * Returns the first selected chip's text in layout order, or null if none is selected.
     */
    private String getSelectedTag() {
        for (int i = 0; i < views.gridView.getChildCount(); i++) {
            View child = views.gridView.getChildAt(i);
            if (child.getTag() != null) {
                EditReasonItem item = (EditReasonItem) child.getTag();
                if (item.selected) {
                    return item.text;
                }
            }
        }
        return null;
    }

    //反馈数量
    private void submitFeedback() {
        // The counter defaults to 0 and only successful submissions raise it. Counts 0 through 20
        // pass, so the 22nd attempt is refused after 21 successes.
        int feedback_count= SpTools.getInstance().getInt("feedback_count", 0);

        if (feedback_count > 20){
            ToastHelper.getInstance().showSafe("您反馈的意见数量过多！");
            return;
        }

        // While the progress state is shown, repeated clicks return here, so only one request is
        // in flight at a time.
        if (views.stateLayout.getState() == AbsStatefulLayout.State.PROGRESS) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tag", getSelectedTag());
        params.put("content", content);
        params.put("contact", contact);
        // Movie fields and the source are added only when the activity's intent carries extras.
        // Bundle.getInt returns 0 for a missing key and getString returns null.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null){
            BaseBundle bundle = getActivity().getIntent().getExtras();
            params.put("movieId", bundle.getInt("movieId"));
            params.put("movieName", bundle.getString("movieName"));
            params.put("source","Android");
        }

        // Logging and the analytics report happen before the request, so they occur whether or not
        // the submit succeeds.
        AdLog.log("FeedbackEdit", "map=" + JsonHelper.getInstance().toJson(params));
        AnalyticsReporter.INSTANCE.reportFeedback(params);
        // Progress stays on until one of the callbacks calls showContent, which re-enables
        // submitting through the check above.
        views.stateLayout.showProgress();
        ApiRepository.getInstance().submitForm(params, new RequestCallback<String>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Returning to content state lets the user retry after a failure.
                views.stateLayout.showContent();
                ToastHelper.showTextToast("提交失败！");
                super.onError(e);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);

                // The counter is read again from storage rather than reusing the local copy read
                // before the request.
                SpTools.getInstance().putInt("feedback_count", SpTools.getInstance().getInt("feedback_count", 0) + 1);

                views.stateLayout.showContent();
                ToastHelper.showTextToast("提交成功，感谢您的反馈！");
                // Only the edit fields are cleared; the content and contact fields keep their old
                // values until the next validateInput.
                views.contentEdit.setText("");
                views.contactEdit.setText("");
                TaskHelper.getInstance().completeTask(TaskHelper.TaskType.FEEDBACK);
                // The ClearEvent goes to subscribers of the default EventBus.
                EventBus.getDefault().post(new ClearEvent());
            }
        });
    }

    private void updateBackground() {
        if (views != null) {
            views.submitButton.setBackground(ResourceUtils.getBackgroundDrawable());
        }
    }

    /**
     * The submit button background is refreshed each time this page becomes active again.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        updateBackground();
    }
}
