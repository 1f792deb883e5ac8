/*
 * Lists web history entries through WebHistoryLayout and lets the user leave, pick an entry or
 * wipe the whole history. Picking an entry (card event 0) closes the page. Clearing goes through a
 * confirm dialog that empties RecentDao and then refreshes the list so it reflects the emptied
 * store.
 */
package com.galvivo.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseListLayout;
import com.galvivo.views.BaseDialog;

import app.history.VideoInfoAlt;

import app.store.RecentDao;

import app.event.TextEvent;

/**
 * 网页历史记录页面
 */
public class ActivityWebHistory extends BaseActivity implements View.OnClickListener {
    /**
     * all views
     */
    private WebHistoryViews historyViews;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityWebHistory.class));
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        historyViews = new WebHistoryViews(this);
        historyViews.backButton.setOnClickListener(this);
        historyViews.clearButton.setOnClickListener(this);
        // Only event code 0 is handled; any other code from the list is ignored.
        historyViews.historyLayout.setOnCardEventListener(new BaseListLayout.CardEventListener() {
            @Override
            public void onCardEvent(int what, Object data) {
                if (what == 0) {
                    // 选中事件
                    new TextEvent(0).text = ((VideoInfoAlt) data).getName();
                    finish();
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_history;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }
        // The dialog is dismissed on either button, but the store is cleared and the list reloaded
        // only on confirm.
        if (view.getId() == R.id.tv_btn_clear) {
            final BaseDialog dialog = new BaseDialog(this);
            dialog.setTitle("提示");
            dialog.setMessage("确认清空记录？");
            dialog.setOnButtonClickListener(new BaseDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(boolean confirm) {
                    // Clearing runs before the update so the reloaded list reads the emptied
                    // store.
                    if (confirm) {
                        // 清空缓存
                        RecentDao.clearAll();
                        // 刷新数据
                        historyViews.historyLayout.update();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Holds the page's views, looked up once by id when initPage runs.
     */
    static class WebHistoryViews {
        LinearLayout backButton;
        TextView clearButton;
        TextView titleView;
        WebHistoryLayout historyLayout;

        WebHistoryViews(Activity activity) {
            backButton = activity.findViewById(R.id.layout_back);
            clearButton = activity.findViewById(R.id.tv_btn_clear);
            titleView = activity.findViewById(R.id.tv_title);
            historyLayout = activity.findViewById(R.id.web_history_layout);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
