package com.galvivo.nativec;

/**
 * STAND-IN for the app's native library (libBaseNativeJNI, loaded with System.loadLibrary in the
 * original build), which is not in the tree and can't be had. The calls BaseApplication and
 * ConfigManager make do nothing here: no native code runs, nothing secret is returned or made up.
 */
public class BaseNativeJNI {

    private static BaseNativeJNI instance;

    public static synchronized BaseNativeJNI getInstance() {
        if (instance == null) {
            instance = new BaseNativeJNI();
        }
        return instance;
    }

    /** Native start-up call of BaseApplication.onCreate/init2: does nothing. */
    public void method03() {
    }

    /** Native call ConfigManager.startNativeInit runs when crash reporting is on (result unused): does nothing. */
    public void method04() {
    }
}
