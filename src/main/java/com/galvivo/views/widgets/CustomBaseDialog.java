/*
 * Builds a centered dialog whose frame (title, body, confirm and cancel buttons) comes from a
 * shared layout, while each subclass supplies the body layout id and fills it in. The constructor
 * creates the ContentView, which inflates the frame and the subclass body, then wires both buttons
 * to handlers that play a press animation and forward to the optional DialogCallback. Both
 * subclass hooks run inside this constructor, before any subclass constructor body, so they must
 * not rely on subclass fields set there.
 */
package com.galvivo.views.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;

import app.anim.AnimUtils;

import filter.ClientInfo;

public abstract class CustomBaseDialog extends Dialog {

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    protected Context context;
    /**
     * Holds one dp converted to pixels once the constructor has run.
     */
    protected int unitSize = 1;
    public DialogCallback listener;
    public ContentView contentView;
    private String title;

    public CustomBaseDialog(Context context, String title, boolean cancellable) {
        super(context, R.style.BaseDialogTheme);
        unitSize = ClientInfo.dpToPx(context, 1);
        this.context = context;
        centerWindow();
        this.title = title;
        contentView = new ContentView(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER;
        setContentView(contentView, layout);
        setTitleText(this.title);
        // Both handlers only animate and notify the callback; neither dismisses the dialog, so
        // closing it is left to the callback or the caller.
        contentView.confirmButton.setOnClickListener(view -> handleConfirm(view));
        contentView.cancelButton.setOnClickListener(view -> handleCancel(view));
        // Runs last, once contentView and its buttons exist, so subclasses can look up views
        // inside bodyContainer.
        setupContent();
    }

    private void centerWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);
        window.setAttributes(params);
    }

    private void handleCancel(View v) {
        AnimUtils.pressShrink(v);
        // No callback exists during construction, so clicks before setCallback only animate.
        if (listener != null) listener.onCancel();
    }

    private void handleConfirm(View v) {
        AnimUtils.pressShrink(v);
        if (listener != null) listener.onConfirm();
    }

    /**
     * Read from ContentView.bindViews while the base constructor is still running, so it should
     * return a fixed layout id.
     */
    protected abstract int getContentLayoutId();

    public void setCancelText(String text) {
        contentView.cancelButton.setText(text);
    }

    public void setCallback(DialogCallback callback) {
        listener = callback;
    }

    public void setConfirmText(String str) {
        contentView.confirmButton.setText(str);
    }

    public void setTitleText(String title) {
        contentView.titleView.setText(title);
    }

    protected abstract void setupContent();

    public class ContentView extends LinearLayout {
        public TextView cancelButton;
        public TextView confirmButton;
        public View divider;
        public TextView titleView;
        public LinearLayout bodyContainer;
        private Context context;
        public LayoutInflater inflater;
        public View rootView;
        private int scale = 1;

        public ContentView(Context context) {
            super(context);
            this.context = context;
            scale = ClientInfo.dpToPx(context, 1);
            bindViews();
        }

        private void bindViews() {
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            // Inflated with no parent, so the root's own layout attributes in the XML are not
            // applied; the root is then added to this LinearLayout with default params.
            rootView = inflater.inflate(R.layout.dialog_custom_base, null);
            titleView = rootView.findViewById(R.id.tv_dialog_title);
            bodyContainer = rootView.findViewById(R.id.layout_dialog_body);
            confirmButton = rootView.findViewById(R.id.btn_dialog_positive);
            cancelButton = rootView.findViewById(R.id.btn_dialog_negative);
            divider = rootView.findViewById(R.id.dialog_divider);

            // The subclass body is nested inside bodyContainer, so the frame's title and buttons
            // surround it.
            View content = inflater.inflate(getContentLayoutId(), null);
            bodyContainer.addView(content);
            addView(rootView);
        }
    }
}
