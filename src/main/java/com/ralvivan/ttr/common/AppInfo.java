/*
 * Holds static values; getAppPackage gives the package name passed to the update check.
 */
package com.ralvivan.ttr.common;

public class AppInfo {
  public static int tapCount = 0;

  public static boolean unlocked = false;

  public static String getAppPackage() {
    return "com.ralvivan.ttr";
  }
}
