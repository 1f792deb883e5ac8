/*
 * Portrait controller that changes only the inflated layout. Every view lookup, click route and
 * StateEvent from the base controller runs against that layout, and ids it lacks leave the
 * matching fields null.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;

import com.dytiantang.one.R;

public class PlayerControllerLayoutForPortrait extends BasePlayerControllerLayout {

    public PlayerControllerLayoutForPortrait(Context context) {
        super(context);
    }

    public PlayerControllerLayoutForPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLayoutForPortrait(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_controller_for_port;
    }

}
