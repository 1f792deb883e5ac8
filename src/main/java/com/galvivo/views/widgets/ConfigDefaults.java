package com.galvivo.views.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;

/**
 * Message dialog on CustomBaseDialog: a title, a message, and either the two buttons with a
 * DialogCallback (setCallback) or a single confirm button that dismisses and runs a task
 * (setConfirmButton).
 */
public class ConfigDefaults extends CustomBaseDialog {

    private TextView messageView;

    public ConfigDefaults(Context context, String title, boolean cancellable) {
        super(context, title, cancellable);
        setCancelable(cancellable);
        setCanceledOnTouchOutside(cancellable);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_message_body;
    }

    @Override
    protected void setupContent() {
        messageView = contentView.bodyContainer.findViewById(R.id.tv_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * One button only: the cancel button is hidden, a click dismisses, then runs the task.
     */
    public void setConfirmButton(String text, final Runnable callback) {
        setConfirmText(text);
        contentView.cancelButton.setVisibility(View.GONE);
        if (contentView.divider != null) {
            contentView.divider.setVisibility(View.GONE);
        }
        setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                dismiss();
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }
}
