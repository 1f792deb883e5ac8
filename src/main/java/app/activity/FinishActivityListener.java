/*
 * One action, finishing the held activity, exposed as a dialog click handler, a dialog cancel
 * handler and a Runnable, so dialog buttons, dialog dismissal and a scheduled task can all close
 * the same activity; both dialog callbacks log and delegate to run().
 */
package app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

public final class FinishActivityListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

    private final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i("MSG", "onCancel");
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i("MSG", "onClick");
        run();
    }

    @Override
    public void run() {
        Log.i("MSG", "activity finish!");
        activity.finish();
    }

}
