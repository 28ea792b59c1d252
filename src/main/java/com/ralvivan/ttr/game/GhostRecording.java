/*
 * Keeps a ghost run as three parallel coordinate arrays of up to 6000 frames, all in static state.
 * record fills the recording arrays during a run. save copies them, can also make them the
 * playback ghost, clears them and hands the copy to GhostWriter on a new thread. load reads a
 * ghost file into the playback arrays that getX, getY and getZ serve, and files are named by a
 * mode prefix and the level, e.g. local_5.ghost.
 */
package com.ralvivan.ttr.game;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GhostRecording {
  /**
   * Frame capacity of every array; load always tries to read this many frames, and record ignores
   * frames at or beyond it.
   */
  private static final int MAX_FRAMES = 6000;

  /**
   * Playback arrays read through getX, getY and getZ; load fills them, or save does when
   * viewRecord is true.
   */
  private static float[] xs = new float[MAX_FRAMES];

  private static float[] ys = new float[MAX_FRAMES];

  private static float[] zs = new float[MAX_FRAMES];

  /**
   * Number of frames GhostWriter writes; save sets it just before the writer thread starts.
   */
  static int frameCount = 0;

  private static int version = 0;

  private static int carType = 0;

  private static int scale = 0;

  /**
   * Recording arrays written by record; save copies them and then resets them to -100.
   */
  private static float[] recordedX = new float[MAX_FRAMES];

  private static float[] recordedY = new float[MAX_FRAMES];

  private static float[] recordedZ = new float[MAX_FRAMES];

  /**
   * writer and the saved fields carry one save's data to GhostWriter.
   */
  static DataOutputStream writer = null;

  static float[] savedX = null;

  static float[] savedY = null;

  static float[] savedZ = null;

  static int savedCarType = 0;

  static final Runnable saveTask = new GhostWriter();

  /**
   * An index at or past MAX_FRAMES gives -1 instead of reading the array, e.g. getX(6000) is -1.
   */
  public static float getX(int i) {
    float curr = 0;

    if (i >= MAX_FRAMES) {
      curr = -1;
    } else {
      curr = xs[i];
    }

    return curr;
  }

  public static int getCarType() {
    return carType;
  }

  /**
   * Frames at or beyond MAX_FRAMES are dropped, so a longer run keeps only its first 6000 frames.
   */
  public static void record(int i, float x, float y, float z) {
    if (i < MAX_FRAMES) {
      recordedX[i] = x;
      recordedY[i] = y;
      recordedZ[i] = z;
    }
  }

  /**
   * Mode 0 loads nothing and leaves the playback arrays as they are; any other mode first clears
   * them to -100, so frames missing from the file stay -100.
   */
  public static void load(Context context, int mode, int level) {
    InputStream reader = null;

    if (mode != 0) {
      resetLoaded();

      reader = openStream(context, level, mode);

      // Reset first, so when no file opens getCarType reports 0.
      version = 0;
      carType = 0;
      if (reader != null) {
        try {
          DataInputStream stream = new DataInputStream(reader);
          // header
          version = stream.readInt();
          carType = stream.readInt();

          // values
          if (version == 1) {
            scale = 2;
          } else {
            scale = 1;
          }

          // Reads exactly MAX_FRAMES frames; in a shorter file readFloat throws an EOFException,
          // which the catch absorbs, and the frames read so far are kept.
          for (int i = 0; i < MAX_FRAMES; i++) {
            xs[i] = stream.readFloat() * scale;
            ys[i] = stream.readFloat() * scale;
            zs[i] = stream.readFloat();
          }
        } catch (IOException e) {
        } finally {
          try {
            reader.close();
          } catch (IOException e) {
          }
        }
      }
    }
  }

  /**
   * With viewRecord the new recording becomes the playback ghost at once; in both cases it is
   * written to local_<level>.ghost in the background.
   */
  public static void save(final Context context, final int level,
      final int frames, final int carType, boolean viewRecord) {
    FileOutputStream saveLocal = null;

    if (viewRecord) {
      resetLoaded();

      xs = recordedX.clone();
      ys = recordedY.clone();
      zs = recordedZ.clone();

      GhostRecording.carType = carType;
    }

    try {
      // MODE_PRIVATE replaces any earlier file for this level.
      saveLocal = context.openFileOutput("local_" + level + ".ghost",
          Context.MODE_PRIVATE);
      if (saveLocal != null) {
        writer = new DataOutputStream(saveLocal);
        // The recording is copied before resetRecording wipes it, so the writer thread keeps its
        // data while a new run records.
        savedX = recordedX.clone();
        savedY = recordedY.clone();
        savedZ = recordedZ.clone();
        // The number of frames to write must not exceed MAX_FRAMES.
        frameCount = frames;
        savedCarType = carType;
        resetRecording();

        (new Thread(null, saveTask, "GhostSaveTask")).start();
      }
    } catch (FileNotFoundException e1) {
    }
  }

  public static float getY(int i) {
    float curr = 0;

    if (i >= MAX_FRAMES) {
      curr = -1;
    } else {
      curr = ys[i];
    }

    return curr;
  }

  /**
   * Opens the mode prefix plus the level first, e.g. mode 2 and level 5 give local_5.ghost;
   * returns null when nothing opens.
   */
  public static InputStream openStream(final Context context, final int level,
      final int mode) {
    InputStream reader = null;

    try {
      reader = context.openFileInput(prefixFor(mode) + String.valueOf(level)
          + ".ghost");
    } catch (FileNotFoundException e) {
      // fall back to the local ghost, then to the bundled one
      if (mode == 3) {
        try {
          reader = context.openFileInput("local_" + level + ".ghost");
        } catch (FileNotFoundException e2) {
          // no local, try to load from assets
          try {
            reader = context.getAssets().open(
                "online_" + level + ".ghost");
          } catch (IOException e1) {
          }
        }
      }
    }

    return reader;
  }

  public static float getZ(int i) {
    float curr = 0;

    if (i >= MAX_FRAMES) {
      curr = -1;
    } else {
      curr = zs[i];
    }

    return curr;
  }

  /**
   * Modes 1 and 3 map to online_, mode 2 to local_, and any other mode to an empty prefix.
   */
  public static String prefixFor(int mode) {
    String prefix = "";

    switch (mode) {
    case 1:
      prefix = "online_";
      break;
    case 3:
      prefix = "online_";
      break;
    case 2:
      prefix = "local_";
      break;
    }

    return prefix;
  }

  /**
   * True for every mode except 0, which are the modes for which load reads a file.
   */
  public static boolean isOnline(int mode) {
    return mode != 0;
  }

  /**
   * -100 marks a frame with no data in both sets of arrays.
   */
  private static void resetLoaded() {
    for (int i = 0; i < MAX_FRAMES; i++) {
      xs[i] = -100.0f;
      ys[i] = -100.0f;
      zs[i] = -100.0f;
    }
  }

  private static void resetRecording() {
    for (int i = 0; i < MAX_FRAMES; i++) {
      recordedX[i] = -100.0f;
      recordedY[i] = -100.0f;
      recordedZ[i] = -100.0f;
    }
  }
}
