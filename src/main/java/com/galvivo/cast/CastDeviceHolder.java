/*
 * Builds one row for a UPnP device on the cast screen and starts a cast when the device name is
 * tapped. A tap shows the spinner and asks the shared DlnaCastController to cast the current
 * media. The controller's success and failure callbacks become messages 1 and 2 on a WeakHandler.
 * handleMessage then updates the row and shows a toast. On success it also posts an IntHolder(0)
 * event and may close the activity.
 */
package com.galvivo.cast;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.views.widgets.ToastHelper;
import com.wang.avi.AVLoadingIndicatorView;
import com.dytiantang.one.R;
import holder.IntHolder;

import app.common.WeakHandler;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

public class CastDeviceHolder implements View.OnClickListener, DlnaCastController.Callback2, WeakHandler.MessageListener {
    public Device device;
    private CastActivity activity;
    private TextView nameView;
    private final WeakHandler handler;
    public View rootView;
    public AVLoadingIndicatorView loadingView;
    public View actionView;

    CastDeviceHolder(CastActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.item_cast_device, null);
        nameView = rootView.findViewById(R.id.tv_name);
        loadingView = rootView.findViewById(R.id.loading_view);
        actionView = rootView.findViewById(R.id.action_view);
        // The tag lets code that holds only rootView get back to this holder.
        rootView.setTag(this);
        // Only the name text takes clicks, not the whole row.
        nameView.setOnClickListener(this);
        handler = new WeakHandler(this);
    }

    /**
     * Must run before any click, because onClick passes this device to castToDevice; it also hides
     * a spinner left over from an earlier bind.
     */
    public void bindDevice(Device device) {
        this.device = device;
        nameView.setText(device.getDetails().getFriendlyName());
        setLoading(false);
    }

    public void setLoading(boolean visible) {
        // INVISIBLE rather than GONE keeps the spinner's space, so the row does not shift while
        // loading.
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 comes from onSuccess; the name stays marked as selected after the spinner is
        // hidden.
        if (msg.what == 1) {
            loadingView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(nameView.getResources().getColor(R.color.cast_selected));
            nameView.setSelected(true);
            ToastHelper.showTextToast("投屏成功！");
            EventBus.getDefault().post(new IntHolder(0));
            if (!activity.shouldStayOpen()) activity.finish();
        }
        // Message 2 comes from onFailure and carries the failure text in obj.
        if (msg.what == 2) {
            loadingView.setVisibility(View.INVISIBLE);
            ToastHelper.showTextToast((String) msg.obj);
        }
    }

    @Override
    public void onClick(View v) {
        activity.onDeviceClicked();
        setLoading(true);
        // castToDevice may return early without calling back, for example when no media URL is
        // set.
        DlnaCastController.getInstance().castToDevice(device, this);
    }

    @Override
    public void onSuccess() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(String msg) {
        // Message.obtain binds the message to this handler with what 2 and the failure text as
        // obj.
        handler.sendMessage(Message.obtain(handler, 2, msg));
    }
}
