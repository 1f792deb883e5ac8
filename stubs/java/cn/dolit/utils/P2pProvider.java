package cn.dolit.utils;

import android.content.Context;

import com.galvivo.plugin.provider.IP2pProvider;

/**
 * STAND-IN for the P2P streaming SDK's provider (cn.dolit, a local P2P/BT stream server that
 * turns a P2P link into a local HTTP play URL), which no registry serves. MaxApplication loads it
 * by name. No P2P engine runs here: a link is handed back as given, exactly as the app treats it
 * when no P2P provider is loaded.
 */
public class P2pProvider implements IP2pProvider {

    private String trackerUrl;

    @Override
    public void init(Context context) {
    }

    /** Tracker list from config "config.p2p.tracker": kept, no engine uses it. */
    @Override
    public void setTrackerUrl(String trackerUrl) {
        this.trackerUrl = trackerUrl;
    }

    /** No local stream server: the link itself. */
    @Override
    public String getPlayUrl(String url) {
        return url;
    }

    /** No P2P engine: the link itself. */
    @Override
    public String getPlayUrlNoServer(String url) {
        return url;
    }

    /** Nothing is streaming, so nothing to stop. */
    @Override
    public void stop(String uri) {
    }

    @Override
    public void shutdown() {
    }

    /** The SDK's help page: none here. */
    @Override
    public String getHelpUrl() {
        return "";
    }
}
