/*
 * Runs on the UpdatePlayer thread: it syncs player data through UploadTask with the stored
 * context, starts statusTask on its own thread, then sets updated so later unforced startUpdate
 * calls are skipped.
 */
package com.ralvivan.ttr.common;

class UpdatePlayerTask implements Runnable {
  @Override
  public void run() {
    if (PlayerUpdater.context != null) {
      android.online.UploadTask.syncAll(PlayerUpdater.context,
          "http://scores.example/modules/android/player2.php",
          "http://scores.example/modules/android/records.php",
          "http://scores.example/modules/android/name2.php", true);

      (new Thread(null, PlayerUpdater.statusTask, "UpdateStatus")).start();

      PlayerUpdater.updated = true;
    }
  }
}
