/*
 * Runs on the GhostSaveTask thread: writes version 2 and the car type as the header, then
 * frameCount frames of x, y and z floats from the saved copies, and always closes the writer. A
 * write error ends the file early without being reported.
 */
package com.ralvivan.ttr.game;

import java.io.IOException;

class GhostWriter implements Runnable {
  @Override
  public void run() {
    try {
      GhostRecording.writer.writeInt(2); // no need for scale in V2
      GhostRecording.writer.writeInt(GhostRecording.savedCarType);

      for (int i = 0; i < GhostRecording.frameCount; i++) {
        GhostRecording.writer.writeFloat(GhostRecording.savedX[i]);
        GhostRecording.writer.writeFloat(GhostRecording.savedY[i]);
        GhostRecording.writer.writeFloat(GhostRecording.savedZ[i]);
      }
    } catch (IOException e) {
    } finally {
      try {
        GhostRecording.writer.close();
      } catch (IOException e) {
      }
    }
  }
}
