package app.log;

import app.log2.Logger;

/**
 * Tagged debug log line (UrlManager); goes through Logger, so it follows Logger's switch and
 * listeners.
 */
public class LogPrinter {

    public static void print(String tag, Object msg) {
        Logger.log(tag, msg);
    }
}
