/*
 * Holds the media to cast and sends UPnP AVTransport and RenderingControl actions to a renderer
 * through the control point owned by UpnpManager. setMedia has to run first, because castToDevice
 * refuses an empty url. A cast sends SetAVTransportURI with metadata built from the media type,
 * then Play, and then, after one second, a Seek to the resume position. When the static state is
 * 2, which a successful Pause sets, a cast sends only Play. The pause, seek, volume, mute and stop
 * actions target the device last passed to castToDevice and report through an optional Task.
 */
package com.galvivo.cast;

import android.text.TextUtils;

import com.galvivo.views.widgets.ToastHelper;

import app.url.NetUtils;

import dlna.CastClientFactory;

import task.Task;

import app.log2.Logger;

import thread.MainHandler;
import thread.ThreadManager;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.seamless.util.MimeType;

public class DlnaCastController {

    private static DlnaCastController instance;
    private Device device;
    private String url;
    private String title;
    private int type;
    /**
     * Milliseconds; only values above 0 trigger the delayed seek after a cast, so -1 means start
     * from the beginning.
     */
    private long resumePosition = -1;
    public static final ServiceType avTransportType = new UDAServiceType("AVTransport");
    public static final ServiceType renderingControlType = new UDAServiceType("RenderingControl");
    /**
     * Static, so every caller shares it. castToDevice only resumes with Play on 2; any other
     * state sends the URI again.
     */
    private static int state = 0;

    /**
     * One lazily created instance shared by the cast rows and by callers of castToCurrent and the
     * playback controls.
     */
    public static DlnaCastController getInstance() {
        if (instance == null) instance = new DlnaCastController();
        return instance;
    }

    public void setMedia(String url, long resumePosition, String title, int type) {
        // State 3 makes the next castToDevice send the new URI instead of only resuming with Play.
        state = 3;
        this.url = url;
        this.resumePosition = resumePosition;
        this.title = title == null ? "未知视频" : title;
        this.type = type;
        Logger.d("url=" + url + " name=" + title);
    }

    /**
     * Re-casts to the last device passed to castToDevice. If none was ever set, device is null and
     * castToDevice dereferences it unless state is 2.
     */
    public void castToCurrent(final Task task) {
        castToDevice(device, new Callback2() {
            @Override
            public void onSuccess() {
                postSuccess(task);
            }

            @Override
            public void onFailure(String msg) {
                postFailure(task, msg);
            }
        });
    }

    /**
     * Behaves like postSuccess: the task runs for either outcome and does not receive msg.
     */
    private void postFailure(final Task task, String msg) {
        if (task == null) return;
        MainHandler.getInstance().runOrPost(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * A null task means the caller wants no notice; otherwise the task runs through
     * MainHandler.runOrPost.
     */
    private void postSuccess(final Task task) {
        if (task == null) return;
        MainHandler.getInstance().runOrPost(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * With an empty url this only shows a toast, and callback is never called.
     */
    public void castToDevice(Device device, final Callback2 callback) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showTextToast("播放链接为空哦，不能播放");
            return;
        }
        // Storing the device first lets startPlay and the later pause, seek and stop calls target
        // it.
        this.device = device;
        if (state == 2) startPlay(callback);
        else {
            // The type selects the item class in buildMetadata: 0 for image, 1 for video, 2 for
            // audio.
            String metadata = buildMetadata(url, "id", title, "0", type);
            Service avTransportService = this.device.findService(avTransportType);
            // Without an AVTransport service on the device, or with no control point yet, the
            // failure is reported at once.
            if (NetUtils.isNull(avTransportService)
                    || NetUtils.isNull(UpnpManager.getInstance().getControlPoint())) {
                callback.onFailure("该设备无法投屏");
                return;
            }
            try {
                // execute runs the action asynchronously; the overrides below run when the
                // renderer answers.
                UpnpManager.getInstance().getControlPoint().execute(new SetAVTransportURI(avTransportService, url, metadata) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        // Success is reported as soon as the URI is accepted, before Play is
                        // answered; Play gets a null callback, so its result only changes state.
                        state = 1;
                        callback.onSuccess();
                        startPlay(null);
                        if (resumePosition > 0) {
                            // The one-second delay gives the renderer time to start before the
                            // Seek. For example, a resumePosition of 90500 reaches seek unchanged.
                            ThreadManager.getInstance().runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    seek(resumePosition, null);
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        Logger.d("play error:" + defaultMsg);
                        state = 5;
                        callback.onFailure("投屏失败");
                    }
                });
            } catch (Exception e) {
                // Exceptions while submitting the action are only printed, and callback is not
                // called.
                e.printStackTrace();
            }
        }
    }

    private void startPlay(final Callback2 callback) {
        // With no device stored, nothing is sent and no callback runs.
        if (device == null) return;
        Service avTransportService = device.findService(avTransportType);
        if (NetUtils.isNull(avTransportService)
                || NetUtils.isNull(UpnpManager.getInstance().getControlPoint())) {
            callback.onFailure("该设备无法投屏");
            return;
        }
        UpnpManager.getInstance().getControlPoint().execute(new Play(avTransportService) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                // State 1 means playing; the next castToDevice will send the URI again.
                state = 1;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                state = 5;
                if (callback != null) callback.onFailure("投屏失败");
            }
        });
    }

    /**
     * A successful Pause sets state 2, so the next castToDevice resumes with Play instead of
     * sending the URI again.
     */
    public void pause(final Task task) {
        if (device == null) return;
        Service avTransportService = device.findService(avTransportType);
        UpnpManager.getInstance().getControlPoint().execute(new Pause(avTransportService) {
            @Override
            public void success(ActionInvocation invocation) {
                state = 2;
                postSuccess(task);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                postFailure(task, defaultMsg);
                state = 5;
            }
        });
    }

    /**
     * Takes milliseconds: integer division by 1000 and a REL_TIME string. For example, 90500
     * becomes 90 seconds, written as 00:01:30.
     */
    public void seek(long second, final Task task) {
        if (device == null) return;
        Service avTransportService = device.findService(avTransportType);
        UpnpManager.getInstance().getControlPoint().execute(new Seek(avTransportService, SeekMode.REL_TIME, ModelUtil.toTimeString(second / 1000)) {
            @Override
            public void success(ActionInvocation invocation) {
                postSuccess(task);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                postFailure(task, defaultMsg);
            }
        });
    }

    /**
     * The volume value is passed on unchanged, and state is not touched; the result is reported
     * only through task.
     */
    public void setVolume(long volume, final Task task) {
        if (device == null) return;
        // Volume and mute are actions of the renderer's RenderingControl service.
        Service renderingControlService = device.findService(renderingControlType);
        UpnpManager.getInstance().getControlPoint().execute(new SetVolume(renderingControlService, volume) {

            @Override
            public void success(ActionInvocation invocation) {
                postSuccess(task);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                postFailure(task, defaultMsg);
            }
        });
    }

    /**
     * Like setVolume, this uses the RenderingControl service and leaves state alone.
     */
    public void setMute(boolean isMute, final Task task) {
        if (device == null) return;
        Service renderingControlService = device.findService(renderingControlType);
        UpnpManager.getInstance().getControlPoint().execute(new SetMute(renderingControlService, isMute) {

            @Override
            public void success(ActionInvocation invocation) {
                postSuccess(task);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                postFailure(task, defaultMsg);
            }
        });
    }

    public void stop(final Task task) {
        if (device == null) return;
        Service avTransportService = device.findService(avTransportType);
        UpnpManager.getInstance().getControlPoint().execute(new Stop(avTransportService) {
            @Override
            public void success(ActionInvocation invocation) {
                // State 3 after a stop means the next cast sends the URI again rather than
                // resuming.
                state = 3;
                postSuccess(task);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                state = 5;
                postFailure(task, defaultMsg);
            }
        });
    }

    /**
     * The URL is wrapped in a Res with a wildcard MIME type and size 0, and parent id "0". A type
     * outside 0 to 2 leaves metadata null, and that null is passed on to SetAVTransportURI.
     */
    private String buildMetadata(String dlnaUrl, String id, String title, String creator, int type) {
        Res res = new Res(new MimeType("*", "*"), 0L, dlnaUrl);
        String metadata = null;
        switch (type) {
            case 0:
                ImageItem imageItem = new ImageItem(id, "0", title, "unknow", res);
                metadata = CastClientFactory.toMetadata(imageItem);
                break;
            case 1:
                VideoItem videoItem = new VideoItem(id, "0", title, "unknow", res);
                metadata = CastClientFactory.toMetadata(videoItem);
                break;
            case 2:
                AudioItem audioItem = new AudioItem(id, "0", title, "unknow", res);
                metadata = CastClientFactory.toMetadata(audioItem);
                break;
            default:
                break;
        }
        Logger.d("metadata: " + metadata);
        return metadata;
    }


    /**
     * Null until castToDevice has run at least once.
     */
    public Device getDevice() {
        return device;
    }

    /**
     * These methods are called straight from the action callbacks, not through MainHandler as Task
     * is.
     */
    public interface Callback2 {
        void onSuccess();

        void onFailure(String msg);
    }
}
