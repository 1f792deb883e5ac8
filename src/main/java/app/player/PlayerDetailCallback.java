/*
 * Adapts a Kotlin three-argument function to PlayerDetailFragment.onDramaLoaded. It binds a
 * fragment and an index when built, then forwards invoke's arguments as DramaBean, DramaVideosBean
 * and Boolean.
 */
package app.player;

import com.galvivo.module.player.PlayerDetailFragment;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

import kotlin.jvm.functions.Function3;

public final class PlayerDetailCallback implements Function3 {
    public final PlayerDetailFragment fragment;
    public final int index;

    public PlayerDetailCallback(PlayerDetailFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // An argument of any other type throws ClassCastException here. Because invoke returns
        // null, the function yields no value.
        PlayerDetailFragment.onDramaLoaded(fragment, index, (DramaBean) p1, (DramaVideosBean) p2, (Boolean) p3);
        return null;
    }
}
