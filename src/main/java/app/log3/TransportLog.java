/*
 * Thin wrappers over android.util.Log. debug, debugFormat and warn build the message with
 * String.format, so a literal percent sign in it must be written as %%.
 */
package app.log3;

import android.util.Log;

/** Logging helper that prefixes tags with "TransportRuntime.". */
public final class TransportLog {

  private static String tag(String name) {
    return "TransportRuntime." + name;
  }

  public static void debug(String name, String message, Object arg) {
    // A message whose format specifiers need more arguments than are given makes String.format
    // throw instead of logging.
    Log.d(tag(name), String.format(message, arg));
  }

  public static void debugFormat(String name, String format, Object... args) {
    Log.d(tag(name), String.format(format, args));
  }

  public static void error(String name, String message, Throwable exception) {
    Log.e(tag(name), message, exception);
  }

  public static void info(String name, String message) {
    Log.i(tag(name), message);
  }

  public static void warn(String name, String message, Object arg) {
    Log.w(tag(name), String.format(message, arg));
  }
}
