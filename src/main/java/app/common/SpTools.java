/*
 * Gives the app one BasePrefs store named "SPTools", built on the application context. The holder
 * class creates it on first use of getInstance; the guarded null check only rebuilds it if the
 * field were ever cleared.
 */
package app.common;

import app.base.BasePrefs;

public class SpTools extends BasePrefs {

    private static class SingletonHolder {
        static SpTools instance = new SpTools();
    }

    public static SpTools getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (SpTools.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new SpTools();
                }
            }
        }
        return SingletonHolder.instance;
    }

    private SpTools() {
        super(AppContext.context, "SPTools");
    }
}
