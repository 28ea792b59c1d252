/*
 * Wraps Logger so every message is tagged "[TR]"; enableLogging turns Logger on and writes one
 * info line to confirm it.
 */
package com.ralvivan.ttr.common;

import android.logging.Logger;

public class Log2 {
  public static void enableLogging() {
    Logger.enabled = true;

    logInfo("[Logger]", "logs enabled");
  }

  public static void logInfo(String tag, String msg) {
    Logger.info("[TR]", tag, msg);
  }

  public static void logError(String tag, String msg) {
    Logger.error("[TR]", tag, msg);
  }
}
