/*
 * Builds a feedback form: reason chips are inflated into a FlowLayout with one chip kept selected,
 * two text fields are checked, and the result is posted through ApiRepository.submitForm. Each
 * ReasonItem stores itself as its chip view's tag, so clearSelection and getSelectedTag find chips
 * by walking the layout's children and reading tags. A submit click runs the login check, then
 * validateInput, then submitFeedback. validateInput stores the trimmed text in the content and
 * contact fields that submitFeedback reads, so it must run first. On success the feedback task is
 * marked complete and the hosting activity is finished.
 */
package com.galvivo.module.personal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈
 */
public class FragmentFeedback extends BaseFragment implements View.OnClickListener {
    /**
     * View holder created in onViewReady; it is null before then.
     */
    private FeedbackViews views;
    /**
     * Trimmed input written by validateInput and read by submitFeedback; it keeps the last
     * validated values between clicks.
     */
    private String content;
    private String contact;

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void onViewReady() {
        views = new FeedbackViews(getRootView());
        views.backLayout.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
        // The first chip is pre-selected. setSelected(true) must come after setText, because
        // setText resets the chip to unselected. Chips sit in addView order, and getSelectedTag
        // returns the first selected one it finds.
        ReasonItem otherReason = new ReasonItem();
        otherReason.setText("其他原因");
        otherReason.setSelected(true);
        views.gridView.addView(otherReason.itemView);

        ReasonItem reason1 = new ReasonItem();
        reason1.setText("无法下载");
        views.gridView.addView(reason1.itemView);

        ReasonItem reason2 = new ReasonItem();
        reason2.setText("资源太少");
        views.gridView.addView(reason2.itemView);

        ReasonItem reason3 = new ReasonItem();
        reason3.setText("下载太慢");
        views.gridView.addView(reason3.itemView);

        ReasonItem reason4 = new ReasonItem();
        reason4.setText("播放卡顿");
        views.gridView.addView(reason4.itemView);

        ReasonItem reason5 = new ReasonItem();
        reason5.setText("无法投屏");
        views.gridView.addView(reason5.itemView);

        ReasonItem reason6 = new ReasonItem();
        reason6.setText("分类错误");
        views.gridView.addView(reason6.itemView);

        ReasonItem reason7 = new ReasonItem();
        reason7.setText("搜索不准");
        views.gridView.addView(reason7.itemView);

        ReasonItem reason8 = new ReasonItem();
        reason8.setText("无法播放");
        views.gridView.addView(reason8.itemView);

        ReasonItem reason9 = new ReasonItem();
        reason9.setText("高清太少");
        views.gridView.addView(reason9.itemView);

        ReasonItem reason10 = new ReasonItem();
        reason10.setText("资源不新");
        views.gridView.addView(reason10.itemView);
    }

    @Override
    public void onClick(View v) {
        // The back and submit checks are separate ifs, but a view has only one id, so at most one
        // branch runs per click.
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }

        if (v.getId() == R.id.btn_submit) {
            // The login gate runs before validation, so a logged-out user sees only the login
            // toast, even if the input is invalid.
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
     * One selectable reason chip, built from an inflated item layout whose label shows the reason
     * text.
     */
    private class ReasonItem implements View.OnClickListener {
        private View itemView;
        private TextView label;
        private boolean selected = false;

        public String text;

        public ReasonItem() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_view_holder, null);
            label = itemView.findViewById(R.id.tv_name);
            // The tag holds this item so the fragment's loops can cast it back from the child
            // view; clearSelection and getSelectedTag rely on it.
            itemView.setTag(this);
            itemView.setOnClickListener(this);
        }

        public void setText(String str) {
            text = str;
            label.setText(str);
            setSelected(false);
        }

        /**
         * Updates the flag read by getSelectedTag, sets the label's view selected state, and sets
         * the text colour: white when selected, black otherwise.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
            label.setSelected(selected);
            label.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }

        @Override
        public void onClick(View v) {
            // All chips are cleared first and then this one is selected, so tapping the chip that
            // is already selected leaves it selected.
            clearSelection();
            setSelected(true);
        }
    }

    static class FeedbackViews {
        LinearLayout backLayout;
        TextView titleView;
        RelativeLayout topLayout;
        FlowLayout gridView;
        EditText contentEdit;
        EditText contactEdit;
        Button submitButton;

        FeedbackViews(View rootView) {
            backLayout = rootView.findViewById(R.id.layout_back);
            titleView = rootView.findViewById(R.id.tv_title);
            topLayout = rootView.findViewById(R.id.layout_top);
            gridView = rootView.findViewById(R.id.grid_view);
            contentEdit = rootView.findViewById(R.id.edit_content);
            contactEdit = rootView.findViewById(R.id.edit_contact);
            submitButton = rootView.findViewById(R.id.btn_submit);
        }
    }

    /**
     * Content is required and must be 5 to 200 chars after trimming. Contact is optional, but if
     * given it must also be 5 to 200 chars. For example, "  abcd " trims to "abcd" (length 4) and
     * is rejected, an empty contact passes, and contact "1234" is rejected.
     */
    private boolean validateInput() {
        content = views.contentEdit.getText().toString().trim();
        contact = views.contactEdit.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastHelper.showTextToast("问题描述不能为空");
            return false;
        }

        // Lengths are String.length(), which counts UTF-16 chars.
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
            // The null check skips any layout child that is not a chip.
            if (child.getTag() != null) {
                ReasonItem item = (ReasonItem) child.getTag();
                item.setSelected(false);
            }
        }
    }

    /**
     * Returns the text of the first selected chip in layout order, or null if no chip is selected.
     */
    private String getSelectedTag() {
        for (int i = 0; i < views.gridView.getChildCount(); i++) {
            View child = views.gridView.getChildAt(i);
            if (child.getTag() != null) {
                ReasonItem item = (ReasonItem) child.getTag();
                if (item.selected) {
                    return item.text;
                }
            }
        }
        return null;
    }

    private void submitFeedback() {
        Map<String, Object> params = new HashMap<>();
        // The tag value may be null when no chip is selected; HashMap accepts null values.
        params.put("tag", getSelectedTag());
        params.put("content", content);
        params.put("contact", contact);
        ApiRepository.getInstance().submitForm(params, new RequestCallback<String>() {
            @Override
            public void onError(@NonNull Throwable e) {
                ToastHelper.showTextToast("提交失败！");
                // The failure toast is shown before the base callback handles the error.
                super.onError(e);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ToastHelper.showTextToast("提交成功，感谢您的反馈！");
                TaskHelper.getInstance().completeTask(TaskHelper.TaskType.FEEDBACK);
                // The activity is checked because the fragment may already be detached when the
                // response arrives.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
}
