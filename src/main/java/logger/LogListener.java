package logger;

/**
 * The log window's listener: one method per level, named after the level. It is an
 * app.log2.LogListener, so Logger.registerListener takes it; the on* callbacks forward here.
 */
public interface LogListener extends app.log2.LogListener {
    void warn(String tag, String caller, String msg);

    void error(String tag, String caller, String msg);

    void verbose(String tag, String caller, String msg);

    void info(String tag, String caller, String msg);

    @Override
    default void onWarn(String tag, String caller, String msg) {
        warn(tag, caller, msg);
    }

    @Override
    default void onError(String tag, String caller, String msg) {
        error(tag, caller, msg);
    }

    @Override
    default void onVerbose(String tag, String caller, String msg) {
        verbose(tag, caller, msg);
    }

    @Override
    default void onInfo(String tag, String caller, String msg) {
        info(tag, caller, msg);
    }
}
