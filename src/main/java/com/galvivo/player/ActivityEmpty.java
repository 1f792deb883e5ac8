package com.galvivo.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Empty, see-through activity started in a new task by the floating player to bring the app's
 * task back to the front; it closes itself at once.
 */
public class ActivityEmpty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
