package com.galvivo.cast;

import android.content.Context;

import com.galvivo.plugin.provider.ICastProvider;

import app.log2.Logger;
import task.Task;

/**
 * Cast plugin, loaded by name at start when Flags.castEnabled is on. It keeps the port of the
 * local media server. Casting itself (device search, the cast page, play/seek on the renderer)
 * belongs to the DLNA stack, which is not in the build yet: until then play and seek cast nothing
 * and do not run their task, and startActivity opens no page.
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
        Logger.log("CastProvider", "no cast device: " + title);
    }

    @Override
    public void seek(long position, Task task) {
        Logger.log("CastProvider", "no cast device, seek " + position);
    }

    @Override
    public void startActivity(Context context, String url, String title, long position) {
        Logger.log("CastProvider", "no cast page: " + title);
    }
}
