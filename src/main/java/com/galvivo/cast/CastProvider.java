package com.galvivo.cast;

import android.content.Context;

import com.galvivo.plugin.provider.ICastProvider;

import app.common.AppContext;
import app.log2.Logger;
import server.LocalMediaServer;
import task.Task;

/**
 * Cast plugin, loaded by name at start when Flags.castEnabled is on. It keeps the port of the
 * local media server. startActivity opens the cast page (device search and list, CastActivity);
 * play and seek act on the device cast to last (DlnaCastController). A local file (a downloaded
 * episode) is handed to the renderer as its address on the local media server.
 */
public class CastProvider implements ICastProvider {

    private int port;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    @Override
    public void play(String url, String title, Task task) {
        DlnaCastController controller = DlnaCastController.getInstance();
        if (controller.getDevice() == null) {
            Logger.log("CastProvider", "no cast device: " + title);
            return;
        }
        controller.setMedia(toCastUrl(url), 0, title, 1);
        controller.castToCurrent(task);
    }

    /**
     * position is in seconds, as the play page keeps it.
     */
    @Override
    public void seek(long position, Task task) {
        DlnaCastController.getInstance().seek(position * 1000, task);
    }

    /**
     * position is in seconds, as the player reports it.
     */
    @Override
    public void startActivity(Context context, String url, String title, long position) {
        CastActivity.start(context, toCastUrl(url), title, position * 1000);
    }

    private String toCastUrl(String url) {
        if (url != null && (url.startsWith("/") || url.startsWith("file://"))) {
            return LocalMediaServer.getVideoUrl(AppContext.getContext(), url);
        }
        return url;
    }
}
