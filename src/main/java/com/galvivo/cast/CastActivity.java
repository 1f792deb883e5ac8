/*
 * Lists UPnP devices and drives the device that DlnaCastController holds. initPage stores the
 * intent's URL, start position and title in the controller, sets stayOpen from whether the
 * controller already has a device, wires the control buttons, then registers with EventBus and
 * UpnpManager and searches. Device list updates come through onDeviceListChanged and are copied
 * into devices on the UI thread for DeviceAdapter. The control panel shows only while a device is
 * set. While the panel is visible, positionPoll queries the renderer once a second and records
 * elapsedSeconds, which seekBy steps from.
 */
package com.galvivo.cast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import holder.IntHolder;
import task.Task;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cast page (CastProvider.startActivity): searches the network for DLNA renderers and lists
 * them, one CastDeviceHolder a row; a tap casts the address it was opened with. The first cast hands
 * back to the play page, which shows its cast layer. Opened again while a cast is on, the page stays
 * and also controls the renderer (play/pause, seek, volume, mute, stop) and shows its position.
 */
public class CastActivity extends BaseActivity implements DeviceRegistryListener.DeviceListListener {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_POSITION = "position";
    /**
     * Step for the rewind and forward buttons, in seconds; seekBy converts it to milliseconds.
     */
    private static final int SEEK_STEP_SECONDS = 15;

    private final List<Device> devices = new ArrayList<>();
    /**
     * Main-looper handler that runs positionPoll, so the poll and its reposting stay on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceAdapter adapter;
    private ListView listView;
    private View controlLayout;
    private TextView deviceText;
    private TextView positionText;
    private TextView playPauseText;
    private TextView muteText;
    /**
     * Set once in initPage: true when the controller already had a device as the page opened;
     * gates the start case in onCastEvent.
     */
    private boolean stayOpen;
    /**
     * Local copies of the renderer state, starting false; paused and muted flip only when the
     * matching controller call's callback runs and are never read back from the renderer.
     */
    private boolean paused;
    private boolean muted;
    /**
     * Last elapsed time the renderer reported, in seconds; stays 0 until the first poll answers.
     */
    private long elapsedSeconds;

    /**
     * position: where the video is, in milliseconds; the renderer starts there.
     */
    public static void start(Context context, String url, String title, long position) {
        Intent intent = new Intent(context, CastActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_POSITION, position);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cast;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        DlnaCastController controller = DlnaCastController.getInstance();
        // Media is set on every open, before stayOpen is read; the position is already in
        // milliseconds and defaults to 0.
        controller.setMedia(getIntent().getStringExtra(EXTRA_URL), getIntent().getLongExtra(EXTRA_POSITION, 0), title, 1);
        // A cast is on when the controller has a device: the page then stays to control it.
        stayOpen = controller.getDevice() != null;

        listView = findViewById(R.id.list_devices);
        adapter = new DeviceAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        findViewById(R.id.tv_refresh).setOnClickListener(v -> search());

        controlLayout = findViewById(R.id.layout_control);
        deviceText = findViewById(R.id.tv_device);
        positionText = findViewById(R.id.tv_position);
        playPauseText = findViewById(R.id.tv_play_pause);
        muteText = findViewById(R.id.tv_mute);
        playPauseText.setOnClickListener(v -> playOrPause());
        findViewById(R.id.tv_rewind).setOnClickListener(v -> seekBy(-SEEK_STEP_SECONDS));
        findViewById(R.id.tv_forward).setOnClickListener(v -> seekBy(SEEK_STEP_SECONDS));
        // The new state sent is the inverse of muted as read at tap time; muted and the label
        // change only when the controller runs the task.
        muteText.setOnClickListener(v -> controller.setMute(!muted, new UiTask(() -> {
            muted = !muted;
            muteText.setText(muted ? "\u53d6\u6d88\u9759\u97f3" : "\u9759\u97f3");
        })));
        // The stop callback only posts IntHolder(2); this page's own onCastEvent receives it too
        // and hides the controls.
        findViewById(R.id.tv_stop).setOnClickListener(v -> controller.stop(new UiTask(() -> {
            // 2: the cast has ended; the play page hides its cast layer.
            EventBus.getDefault().post(new IntHolder(2));
        })));
        ((SeekBar) findViewById(R.id.sb_volume)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is sent once the finger lifts, not on each progress change, and with no
                // callback task.
                controller.setVolume(seekBar.getProgress(), null);
            }
        });
        EventBus.getDefault().register(this);
        // The panel shows only if stayOpen and the controller has a device; otherwise it stays
        // hidden until a start event.
        showControls(stayOpen);

        UpnpManager.getInstance().registerListener(this);
        // Searches now if the UPnP service is already connected; otherwise it only binds the
        // service, and this method starts no search itself.
        if (UpnpManager.getInstance().isConnected()) search();
        else UpnpManager.getInstance().bindUpnpService();
    }

    /**
     * Called by a row before it casts: the other rows stop showing their loading state.
     */
    public void onDeviceClicked() {
        // Walks only the rows that currently have views, since ListView recycles them; each
        // child's tag must be the CastDeviceHolder that getView set.
        for (int i = 0; i < listView.getChildCount(); i++) {
            ((CastDeviceHolder) listView.getChildAt(i).getTag()).setLoading(false);
        }
    }

    public boolean shouldStayOpen() {
        return stayOpen;
    }

    @Override
    public void onDeviceListChanged(List<Device> list) {
        // Copied on the calling thread, so later changes to the shared list cannot alter this
        // snapshot before the UI thread applies it.
        final List<Device> found = new ArrayList<>(list);
        runOnUiThread(() -> {
            devices.clear();
            devices.addAll(found);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 0: a cast has started; 2: it has ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastEvent(IntHolder event) {
        // A start event shows the controls only on a page that opened during a cast; an end event
        // hides them on any page.
        if (event.value == 0 && stayOpen) showControls(true);
        if (event.value == 2) showControls(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts polling only if the panel is showing; onPause removed the callback.
        if (controlLayout.getVisibility() == View.VISIBLE) handler.post(positionPoll);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(positionPoll);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops positionPoll and any other queued message, so nothing touches views after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        UpnpManager.getInstance().clearListeners();
        super.onDestroy();
    }

    private void search() {
        ControlPoint controlPoint = UpnpManager.getInstance().getControlPoint();
        if (controlPoint != null) controlPoint.search();
    }

    private void showControls(boolean visible) {
        Device device = DlnaCastController.getInstance().getDevice();
        // Even when asked to show, the panel stays gone without a device; any queued poll is
        // cancelled before this decision, so hiding stops polling.
        visible = visible && device != null;
        controlLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        handler.removeCallbacks(positionPoll);
        if (!visible) return;
        deviceText.setText(UpnpManager.getInstance().getDeviceName(device));
        handler.post(positionPoll);
    }

    private void playOrPause() {
        DlnaCastController controller = DlnaCastController.getInstance();
        // paused starts false, so the first tap pauses; the flag flips only in the success
        // callback.
        if (!paused) {
            controller.pause(new UiTask(() -> setPaused(true)));
            return;
        }
        // While paused, casting to the same device only sends Play.
        controller.castToDevice(controller.getDevice(), new DlnaCastController.Callback2() {
            @Override
            public void onSuccess() {
                // Posted to the UI thread because setPaused touches a view; a failure leaves the
                // page paused.
                runOnUiThread(() -> setPaused(false));
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void setPaused(boolean value) {
        paused = value;
        playPauseText.setText(paused ? "\u64ad\u653e" : "\u6682\u505c");
    }

    private void seekBy(int seconds) {
        // Steps from the last polled position and clamps at the start: elapsed 10 with -15 gives
        // max(0, -5) = 0; elapsed 100 with +15 gives 115, which is sent as 115000 ms.
        long target = Math.max(0, elapsedSeconds + seconds);
        DlnaCastController.getInstance().seek(target * 1000, null);
    }

    /**
     * Asks the renderer where it is, once a second while the controls show.
     */
    private final Runnable positionPoll = new Runnable() {
        @Override
        public void run() {
            Device device = DlnaCastController.getInstance().getDevice();
            ControlPoint controlPoint = UpnpManager.getInstance().getControlPoint();
            // Without a device or an AVTransport service the query is skipped, but the poll still
            // reposts.
            Service service = device == null ? null : device.findService(DlnaCastController.avTransportType);
            if (controlPoint != null && service != null) {
                controlPoint.execute(new GetPositionInfo(service) {
                    @Override
                    public void received(ActionInvocation invocation, PositionInfo info) {
                        runOnUiThread(() -> {
                            // Both values are written on the UI thread; the text joins the
                            // renderer's relative-time and track-duration strings as they arrive.
                            elapsedSeconds = info.getTrackElapsedSeconds();
                            positionText.setText(info.getRelTime() + " / " + info.getTrackDuration());
                        });
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    }
                });
            }
            // Reposts itself after 1000 ms; only the removals in showControls, onPause or
            // onDestroy end the loop.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Runs on the main thread, where DlnaCastController runs its tasks.
     */
    private static class UiTask extends Task {
        private final Runnable runnable;

        UiTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }

    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Device getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row's holder is its view's tag, so a reused view keeps its holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows get a holder built with this activity; every row, new or reused, is rebound
            // to the device at its position.
            CastDeviceHolder holder = convertView == null ? new CastDeviceHolder(CastActivity.this) : (CastDeviceHolder) convertView.getTag();
            holder.bindDevice(getItem(position));
            return holder.rootView;
        }
    }
}
