package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * STAND-IN for Cling's FixedAndroidLogHandler: writes java.util.logging records to Android's log,
 * tagged with the logger's class name.
 */
public class FixedAndroidLogHandler extends Handler {
    @Override
    public void publish(LogRecord record) {
        int level = record.getLevel().intValue();
        int priority = level >= Level.SEVERE.intValue() ? Log.ERROR : level >= Level.WARNING.intValue() ? Log.WARN
                : level >= Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        String name = record.getLoggerName() == null ? "cling" : record.getLoggerName();
        String tag = name.substring(name.lastIndexOf('.') + 1);
        // Only record.getMessage() is written, so an attached throwable is dropped; Cling's
        // handler appends its stack trace to the message.
        Log.println(priority, tag.length() > 23 ? tag.substring(0, 23) : tag, record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
