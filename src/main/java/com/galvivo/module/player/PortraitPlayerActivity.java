/*
 * Sets up the page exactly as the horizontal player activity does, then switches the already
 * created player to full-screen portrait.
 */
package com.galvivo.module.player;

import android.os.Bundle;

import com.galvivo.player.ScreenType;

public class PortraitPlayerActivity extends HorizontalPlayerActivity {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        holder.player.getPlayer().setPlayerScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
    }

}
