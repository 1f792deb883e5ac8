package com.galvivo.adv.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import app.adv.model.AdEvent;

import app.adv.view.AdvView;

/**
 * Placeholder implementation of AdvView: every callback does nothing and showDialog shows nothing.
 */
public class AdvDialog extends Dialog implements AdvView, android.view.View.OnClickListener {
    public static void showDialog(Activity activity, int campaignId) {
    }

    protected AdvDialog() {
        // Built with a null Context, so this constructor is only usable by subclasses that never
        // use the dialog itself.
        super((Context) null);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void bindAdList(List<AdEvent> list) {
    }

    @Override
    public void bindItem(int i, AdvItemModel advItemModel) {
    }

    @Override
    public void setVisible(boolean z) {
    }

    @Override
    public int getAdvPosition() {
        return 0;
    }
}
