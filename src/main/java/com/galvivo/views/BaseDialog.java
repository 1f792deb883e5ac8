package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
/**
 * The type Base dialog.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * The type Dialog view holder.
     */
    public static class DialogViewHolder {

        /**
         * The Title view.
         */
        public TextView titleView;

        /**
         * The Message view.
         */
        public TextView messageView;

        /**
         * The Negative button.
         */
        public TextView negativeButton;

        /**
         * The Positive button.
         */
        public TextView positiveButton;

        /**
         * The Divider.
         */
        public View divider;

        /**
         * The Container.
         */
        public FrameLayout container;

        /**
         * Extra content text below the message (e.g. torrent details); null in layouts without it.
         */
        public TextView contentView;

        /**
         * The row holding both buttons; null in layouts without it.
         */
        public View buttonLayout;

        /**
         * All six ids must exist in the inflated layout; dialog classes call methods on the title,
         * message and button views without null checks.
         */
        DialogViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.tv_dialog_title);
            messageView = (TextView) rootView.findViewById(R.id.tv_dialog_message);
            negativeButton = (TextView) rootView.findViewById(R.id.btn_dialog_negative);
            positiveButton = (TextView) rootView.findViewById(R.id.btn_dialog_positive);
            divider = rootView.findViewById(R.id.dialog_divider);
            container = (FrameLayout) rootView.findViewById(R.id.layout_dialog_container);
            contentView = (TextView) rootView.findViewById(R.id.tv_dialog_content);
            buttonLayout = rootView.findViewById(R.id.layout_dialog_buttons);
        }
    }

    /**
     * The interface Button click listener.
     */
    public interface ButtonClickListener {

        /**
         * Called when one of the dialog buttons is clicked.
         *
         * @param positive true if positive button clicked, false otherwise.
         */
        void onButtonClick(boolean positive);
    }

    /**
     * Instantiates a new Base dialog.
     *
     * @param context the context
     */
    public BaseDialog(@NonNull Context context) {
        // Uses BaseDialogTheme unless a theme is given.
        this(context, R.style.BaseDialogTheme);
    }

    /**
     * Instantiates a new Base dialog.
     *
     * @param context the context
     * @param themeResId the theme res id
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initViews is called from the constructor, so an override runs before the subclass's own
        // fields are initialised and can use only what this class has set up.
        initViews();
    }

    private ButtonClickListener buttonListener;
    private View contentView;
    public DialogViewHolder viewHolder;

    /**
     * Sets positive text.
     *
     * @param text the text
     * @return this dialog
     */
    public BaseDialog setPositiveText(CharSequence text) {
        viewHolder.positiveButton.setText(text);
        return this;
    }

    /**
     * Returns the resource identifier of the layout of this view
     *
     * @return layout identifier
     */
    protected int getLayoutId() {
        return R.layout.dialog_base;
    }

    /**
     * Gets view holder.
     *
     * @return the view holder
     */
    public DialogViewHolder getViewHolder() {
        return this.viewHolder;
    }

    /**
     * Init views.
     */
    protected void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated without a parent, so layout params on the root element are not applied until
        // setContentView.
        this.contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);

        viewHolder = new DialogViewHolder(contentView);
        // This dialog handles both buttons and routes their clicks to the single
        // ButtonClickListener.
        viewHolder.negativeButton.setOnClickListener(this);
        viewHolder.positiveButton.setOnClickListener(this);
    }

    /**
     * Sets title.
     *
     * @param title the title
     * @return this dialog
     */
    public BaseDialog setTitleText(CharSequence title) {
        this.viewHolder.titleView.setText(title);
        return this;
    }

    // Dialog's own title bar is hidden by the dialog theme: a title set this way shows in tv_dialog_title
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title);
    }

    /**
     * Sets message.
     *
     * @param message the message
     * @return this dialog
     */
    public BaseDialog setMessage(CharSequence message) {
        this.viewHolder.messageView.setText(message);
        return this;
    }

    /**
     * Sets negative text.
     *
     * @param text the text
     * @return this dialog
     */
    public BaseDialog setNegativeText(CharSequence text) {
        this.viewHolder.negativeButton.setText(text);
        return this;
    }

    /**
     * Sets on button click listener.
     *
     * @param listener the listener
     * @return this dialog
     */
    public BaseDialog setOnButtonClickListener(ButtonClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks are never dismissed here; closing the dialog is up to the listener.
        if (v.getId() == R.id.btn_dialog_negative) {
            if (buttonListener != null) {
                buttonListener.onButtonClick(false);
            }
        }

        if (v.getId() == R.id.btn_dialog_positive) {
            if (buttonListener != null) {
                buttonListener.onButtonClick(true);
            }
        }
    }
}
