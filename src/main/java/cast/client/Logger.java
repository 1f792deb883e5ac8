/*
 * Wraps android.util.Log, formatting messages with String.format and writing them under one tag.
 * Error, warning and info calls always write. Debug calls first pass through isDebugLoggable,
 * which blocks them on user builds and otherwise needs the tag to be enabled for DEBUG.
 * formatMessage is shared by every level.
 */
package cast.client;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.util2.Preconditions;

public class Logger
{
    @NonNull
    protected final String tag;
    private final String messagePrefix;
    private final boolean loggable;
    private boolean debugForced;
    
    public Logger(@NonNull final String logTag) {
        this(logTag, null);
    }
    
    public final boolean isDebugLoggable() {
        // Level 3 is Log.DEBUG. The loggable flag keeps tags longer than 23 characters away from
        // Log.isLoggable. debugForced is only ever assigned false, so on non-user builds the
        // result depends on the tag's system log level.
        return !Build.TYPE.equals("user") && (this.debugForced || (this.loggable && Log.isLoggable(this.tag, 3)));
    }
    
    public void logDebug(@NonNull final String formatString, @NonNull final Object... args) {
        if (!this.isDebugLoggable()) {
            return;
        }
        Log.d(this.tag, this.formatMessage(formatString, args));
    }
    
    public void logDebugThrowable(@NonNull final Throwable t, @NonNull final String formatString, @NonNull final Object... args) {
        if (!this.isDebugLoggable()) {
            return;
        }
        Log.d(this.tag, this.formatMessage(formatString, args), t);
    }
    
    public void logError(@NonNull final String formatString, @NonNull final Object... args) {
        Log.e(this.tag, this.formatMessage(formatString, args));
    }
    
    public void logErrorThrowable(@NonNull final Throwable t, @NonNull final String formatString, @NonNull final Object... args) {
        Log.e(this.tag, this.formatMessage(formatString, args), t);
    }
    
    public void logWarn(@NonNull final String formatString, @NonNull final Object... args) {
        Log.w(this.tag, this.formatMessage(formatString, args));
    }
    
    public void logInfo(@NonNull final String formatString, @NonNull final Object... args) {
        Log.i(this.tag, this.formatMessage(formatString, args));
    }
    
    public void logWarnThrowable(@NonNull final Throwable t, @NonNull final String formatString, @NonNull final Object... args) {
        Log.w(this.tag, this.formatMessage(formatString, args), t);
    }
    
    @NonNull
    protected final String formatMessage(@NonNull String format, @NonNull final Object... args) {
        // Formatting is skipped when no arguments are given, so a message with a literal percent
        // sign is logged as is. Locale.ROOT keeps numbers independent of locale: ("request %d
        // completed", 7) gives "request 7 completed".
        if (args.length != 0) {
            format = String.format(Locale.ROOT, format, args);
        }
        return TextUtils.isEmpty(this.messagePrefix) ? format : (String.valueOf(this.messagePrefix) + String.valueOf(format));
    }
    
    protected Logger(@NonNull final String s, @NonNull final String s2) {
        this.debugForced = false;
        Preconditions.checkNotEmpty(s, "The log tag cannot be null or empty.");
        this.tag = s;
        // A tag such as "MediaControlChannel" (19 characters) is loggable; a 30-character tag
        // never produces debug output.
        this.loggable = (tag.length() <= 23 && true);
        // The emptiness test is applied to null, so the prefix is always null and formatMessage
        // returns the text without a prefix.
        this.messagePrefix = !TextUtils.isEmpty(null) ? String.format("[%s] ", new Object[]{null}) : null;
    }
}
