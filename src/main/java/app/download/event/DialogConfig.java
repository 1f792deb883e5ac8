/*
 * Carries the settings for showing a dialog: context, title, message, button texts, theme, icon,
 * custom view, cancelability and a click listener. Values are collected on DialogConfigBuilder and
 * copied into public fields by the private constructor, so the builder is the only way to create
 * an instance. After construction the fields stay public and can be changed directly.
 */
package app.download.event;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogConfig {

    public Context context;
    public String title;
    public String message;

    public String positiveText;

    public String negativeText;

    /**
     * The true initializer is always overwritten by the constructor with the builder's value,
     * which starts false, so a built config is non-cancelable unless setCancelable(true) was
     * called.
     */
    public boolean cancelable = true;

    public int themeRes;

    public View customView;

    public Drawable icon;

    public DialogClickListener clickListener;


    /**
     * Three separate callbacks for confirm, cancel and dismiss, each given the DialogInterface
     * involved.
     */
    public interface DialogClickListener {

        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);
    }

    private DialogConfig(DialogConfigBuilder builder) {

        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.cancelable = builder.cancelable;
        this.icon = builder.icon;
        this.clickListener = builder.clickListener;
        this.customView = builder.customView;
        this.themeRes = builder.themeRes;

    }


    /**
     * Every setter returns the builder so calls chain; build() may be called repeatedly, each time
     * creating a new config from the current values.
     */
    public static final class DialogConfigBuilder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private boolean cancelable;
        private Drawable icon;
        private DialogClickListener clickListener;

        /**
         * themeRes and customView are public on the builder; customView has no setter, so it is
         * set by assigning this field before build().
         */
        public int themeRes;

        public View customView;


        /**
         * The context is the only value required up front; every other value keeps its default
         * unless a setter is called.
         */
        public DialogConfigBuilder(Context context) {
            this.context = context;

        }

        public DialogConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogConfigBuilder setMessage(String message) {
            this.message = message;
            return this;
        }


        public DialogConfigBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }


        public DialogConfigBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogConfigBuilder setThemeRes(int res) {
            this.themeRes = res;
            return this;
        }

        public DialogConfigBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public DialogConfigBuilder setClickListener(DialogClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public DialogConfigBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
