package com.ralvivan.ttr.common;

import android.logging.a_2;

/**
 * Every entry is tagged "[TR]" ahead of the caller's own tag.
 */
public class Log2 {
  public static void enableLogging() {
    a_2.a = true;

    logInfo("[Logger]", "logs enabled");
  }

  public static void logInfo(String tag, String msg) {
    a_2.b("[TR]", tag, msg);
  }

  public static void logError(String tag, String msg) {
    a_2.c("[TR]", tag, msg);
  }
}
