package com.galvivo.adv.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.dytiantang.one.R;
import com.galvivo.adv.R$id;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import app.ad.listener.AdReporterHolder;
import app.ad.listener.ImageLoader;
import app.adv.controller.AdPresenter;
import app.adv.controller.DialogPresenter;
import app.adv.model.AdEvent;

import app.adv.view.AdvView;

/**
 * Dialog ad of a page: showDialog loads the dialog ad groups (DialogPresenter) for the page's
 * position and, when an open group has an open item, shows that item's picture over the activity.
 * A tap on the picture is a click (the presenter's AdClickHandler, then the click report) and
 * closes the dialog; the close button, shown when the group allows closing, only closes it.
 */
public class AdvDialog extends Dialog implements AdvView, android.view.View.OnClickListener {
    private final int position;
    private final AdPresenter presenter = new DialogPresenter();
    private final ImageView image;
    private final ImageView closeButton;
    private AdvItemModel current;

    public static void showDialog(Activity activity, int campaignId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shown by the presenter (setVisible) only when config has an ad for this position.
        new AdvDialog(activity, campaignId).presenter.refresh();
    }

    protected AdvDialog(Activity activity, int position) {
        super(activity);
        this.position = position;
        setContentView(R.layout.adv_dialog);
        image = findViewById(R$id.adContent);
        closeButton = findViewById(R$id.closeButton);
        image.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        presenter.init(activity, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R$id.adContent && current != null) {
            presenter.onClick(current);
            AdReporterHolder.getReporter().onAdShow(current);
        }
        dismiss();
    }

    @Override
    public void bindAdList(List<AdEvent> list) {
        closeButton.setVisibility(list.get(0).isCloseEnable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindItem(int i, AdvItemModel advItemModel) {
        current = advItemModel;
        ImageLoader.loadAdImage(image, advItemModel.getAdPic());
    }

    @Override
    public void setVisible(boolean z) {
        if (z && !isShowing()) {
            show();
        } else if (!z && isShowing()) {
            dismiss();
        }
    }

    @Override
    public int getAdvPosition() {
        return position;
    }
}
