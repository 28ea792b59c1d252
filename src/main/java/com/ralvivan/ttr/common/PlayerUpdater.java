/*
 * Starts a background sync of player data. startUpdate stores the context and runs
 * UpdatePlayerTask on a new thread, and that task starts statusTask and sets updated. Without
 * force, it runs only while connected and only until one update has finished.
 */
package com.ralvivan.ttr.common;

import android.network.ConnectionChecker;
import android.content.Context;

public class PlayerUpdater {
  static int interval = 3;

  static boolean ready = true;

  /**
   * Written before the thread starts; UpdatePlayerTask reads it and does nothing if it is null.
   */
  static Context context = null;

  static boolean updated = false;

  static final Runnable updateTask = new UpdatePlayerTask();

  static final Runnable statusTask = new RecordUploader();

  public static void startUpdate(Context ctx, boolean force) {
    if (force || (ConnectionChecker.isConnected(ctx) && !updated)) {
      context = ctx;

      (new Thread(null, updateTask, "UpdatePlayer")).start();
    }
  }
}
