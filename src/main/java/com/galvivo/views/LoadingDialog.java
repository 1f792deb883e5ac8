/*
 * Shows the dialog_loading layout in the base_dialog theme, set in the constructor, so show()
 * needs nothing else.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_loading);
    }

}
