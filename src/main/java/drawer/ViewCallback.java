/*
 * Base view callback where onAttach does nothing unless overridden and subclasses must implement
 * onBind.
 */
package drawer;

import android.view.View;

public abstract class ViewCallback {


    public void onAttach(View view){

    }

    public abstract void onBind(View view);
}
