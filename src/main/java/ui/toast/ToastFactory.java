package ui.toast;

import android.content.Context;
import android.view.View;

/**
 * Builds the views and wrappers ToastUtils shows, so the system toast and the window toast
 * (CustomToast) look alike.
 */
final class ToastFactory {

    private ToastFactory() {
    }

    /**
     * The text view used as a system toast's view.
     */
    static View createTextView(Context context, String text) {
        return CustomToast.createTextView(context, text);
    }

    /**
     * A window toast, used when system notifications (and so system toasts) are disabled.
     */
    static ToastWrapper createCustomWrapper(Context context, CharSequence text, int period) {
        return CustomToast.makeText(context, text, period);
    }
}
