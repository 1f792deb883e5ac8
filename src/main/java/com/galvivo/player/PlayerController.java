/*
 * Contract for a controller that exposes its adapter, resumes, and shows or hides DLNA.
 */
package com.galvivo.player;

public interface PlayerController {

    PlayerAdapter getPlayerAdapter();
    void resume();
    void setDlnaVisibility(boolean visible);
}
