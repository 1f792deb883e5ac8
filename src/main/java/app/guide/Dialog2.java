/*
 * Declares a dialog contract with nullable confirm and body text, an int type, and a listener
 * called on confirm, which returns a boolean, and on dismiss.
 */
package app.guide;

import org.jetbrains.annotations.Nullable;

public interface Dialog2 {

    void setConfirmText(@Nullable CharSequence text);

    void setText(@Nullable CharSequence text);

    void setICallbackListener(@Nullable Listener listener);

    void setType(int type);

    interface Listener {

        boolean onConfirm(@Nullable TipManager tipManager);

        void onDismiss();

    }

}
