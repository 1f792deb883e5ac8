/*
 * Reuses the whole PlayerControllerImpl control logic but inflates the player_controller_live
 * layout, and after the base setup wires listeners and hides the panels, turns seeking off on the
 * touch layer.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
public class PlayerControllerLiveImpl extends PlayerControllerImpl {
    public PlayerControllerLiveImpl(Context context) {
        super(context);
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLayoutId() {
        return R.layout.player_controller_live;
    }

    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Runs after super so the touch layer's setup is already done.
        if (this.views.touchLayout != null)
            this.views.touchLayout.setEnableSeek(false);
    }
}
