package app.log2;

/**
 * Receives each message Logger writes, with one callback per level, getting the tag, the caller
 * location and the unprefixed message.
 */
public interface LogListener {
    void d(String tag, String caller, String msg);

    void onError(String tag, String caller, String msg);

    void onInfo(String tag, String caller, String msg);

    void onVerbose(String tag, String caller, String msg);

    void onWarn(String tag, String caller, String msg);
}
