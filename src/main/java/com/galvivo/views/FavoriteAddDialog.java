/*
 * Collects a link in a small dialog and stores it through ItemDao.touch. The layout is inflated in
 * the constructor, so holder is usable right after construction. The submit button is the only
 * view wired to onClick.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.views.widgets.ToastHelper;

import app.store.ItemDao;

public class FavoriteAddDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    public FavoriteViews holder;

    public FavoriteAddDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    public FavoriteAddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.favorite_add_dialog, null);
        setContentView(contentView);
        holder = new FavoriteViews(contentView);
        holder.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The trimmed text must be non-empty and begin with http. On failure a toast explains the
        // problem and the dialog stays open; on success the link is stored and the dialog closes.
        String url = holder.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showTextToast("不能为空！");
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            ToastHelper.showTextToast("链接必须以http或https开头！");
        } else {
            ItemDao.touch(url);
            dismiss();
        }

    }

    /**
     * Holds the dialog's views, each looked up once from the inflated layout.
     */
    public static class FavoriteViews {
        TextView titleView;
        EditText contentEdit;
        TextView submitButton;

        FavoriteViews(View contentView) {
            titleView = contentView.findViewById(R.id.tv_title);
            contentEdit = contentView.findViewById(R.id.edit_content);
            submitButton = contentView.findViewById(R.id.tv_btn_submit);
        }
    }
}
