/*
 * A builder that collects texts, an intent action and a data Uri, then shows a BaseDialog on an
 * activity. show checks the activity, opens the dialog and fills in its texts. It then installs
 * one listener: any button closes the dialog, and the positive button also starts an activity for
 * the stored action. The listener reads the action and the Uri from the builder when a button is
 * pressed, not when show runs. Later setter calls on the same builder therefore change what an
 * open dialog does.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A confirm dialog whose positive button opens an activity by intent action and data
 * (e.g. the system settings page "install unknown apps" for this package).
 */
public class SampleActivityDialog {

    /**
     * Builder of the dialog: texts, the intent action and its data uri.
     */
    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String action;
        private Uri uri;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Shows the dialog on the activity; a finishing activity shows nothing.
         */
        public void show(final Activity activity) {
            // Nothing is shown for a null activity or one that is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            final BaseDialog dialog = new BaseDialog(activity);
            dialog.show();
            dialog.setTitleText(title);
            dialog.setMessage(message);
            // Null or empty button texts are skipped, so the dialog keeps the labels it already
            // has. The title and the message are passed as they are, even when null.
            if (!TextUtils.isEmpty(positiveText)) {
                dialog.setPositiveText(positiveText);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                dialog.setNegativeText(negativeText);
            }
            dialog.setOnButtonClickListener(new BaseDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(boolean positive) {
                    // The dialog is dismissed first, so it closes even when no action is set or
                    // the start fails.
                    dialog.dismiss();
                    // A negative click, or a missing or empty action, only closes the dialog.
                    if (positive && !TextUtils.isEmpty(action)) {
                        Intent intent = new Intent(action);
                        // Without a Uri the intent carries only the action.
                        if (uri != null) {
                            intent.setData(uri);
                        }
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
