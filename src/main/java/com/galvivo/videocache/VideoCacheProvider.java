package com.galvivo.videocache;

import android.content.Context;

import com.galvivo.plugin.provider.IVideoCacheProvider;

/**
 * Video cache plugin, loaded by name at start. The player only asks whether it is registered; it
 * has no state of its own.
 */
public class VideoCacheProvider implements IVideoCacheProvider {

    @Override
    public void init(Context context) {
    }
}
