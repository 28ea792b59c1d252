/*
 * Drives GamePanel directly, one update and one frame at a time, over a collision map painted in a
 * single colour, so a lap is a sequence of colours. The tests cover saved lap records and time
 * texts, ghost files written and read by GhostRecording, and the gate that decides whether a new
 * best becomes the raced ghost. They also cover surface speeds and the touch, tilt and steer
 * controls. Private panel fields are read and written by reflection, and sensor readings are
 * pushed through the shadow SensorManager.
 */
package com.ralvivan.trackracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.gamedb.GameDbReader;
import android.gamedb.GameDbWriter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.storage.GamePrefs;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralvivan.ttr.game.GhostRecording;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Native graphics make bitmap pixels real, so the panel reads back the colour painted into the
 * collision map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceTest {

	Host host = new Host();
	Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() throws Exception {
		Host.reset();
		GameDbReader.isAvailable(Host.app());
		GameDbWriter.insertUser(Host.app(), "7", "Ann", "France", "t");
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer has to exist for the tilt and steer modes to receive the events that
		// tilt sends.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/** Starts a race as TrackSelectListener does, on a 320x480 surface. */
	GamePanel race(int mode, int track, int ghostType, int userRecord, int onlineRecord) {
		// Car 2 is set for every race; the other arguments go straight into the extras GameControl
		// reads.
		GamePrefs.setPlayerMode(Host.app(), "com.ralvivan.ttr", mode);
		GamePrefs.setPlayerCar(Host.app(), "com.ralvivan.ttr", 2);
		Intent intent = new Intent().putExtra("selected_track", track).putExtra("current_player", "7")
				.putExtra("ghost_type", ghostType).putExtra("user_record", userRecord)
				.putExtra("online_record", onlineRecord);
		GameControl control = host.launch(GameControl.class, intent);
		return panel(control);
	}

	GamePanel panel(GameControl control) {
		GamePanel panel = (GamePanel) ((ViewGroup) control.findViewById(android.R.id.content)).getChildAt(0);
		// Gives the panel a 320 by 480 surface, matching the canvas that frames are drawn on.
		panel.surfaceChanged(panel.getHolder(), 0, 320, 480);
		return panel;
	}

	/** One update and one frame, as GameThread runs them, over a mask of one colour. */
	void drive(GamePanel panel, int color) throws Exception {
		// A map larger than the surface, filled with one colour, so every pixel the car can read
		// has that colour.
		Bitmap mask = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
		mask.eraseColor(color);
		set(panel, "collisionMap", mask);
		panel.updatePhysics();
		panel.moveCar();
		panel.drawFrame(canvas);
	}

	void lap(GamePanel panel, int... colors) throws Exception {
		for (int color : colors) {
			// SystemClock.sleep moves Robolectric's clock and Thread.sleep moves real time, so a
			// lap has a positive duration whichever clock the panel reads.
			SystemClock.sleep(2);
			Thread.sleep(3);
			drive(panel, color);
			drive(panel, color);
		}
	}

	/**
	 * Reflection on GamePanel's own declared fields, so only fields declared there, private ones
	 * included, are reachable.
	 */
	static Object get(Object panel, String name) throws Exception {
		Field field = GamePanel.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(panel);
	}

	static void set(Object panel, String name, Object value) throws Exception {
		Field field = GamePanel.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(panel, value);
	}

	static void touch(GameControl control, int action, float x) {
		// A single-pointer event at (x, 100); the tests use x 10 for the left half and 300 for the
		// right.
		control.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	static void tilt(float x, float y) {
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		// Values are the given x and y with 9.8 on z, sent to the registered accelerometer
		// listeners.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, 9.8f })
				.setTimestamp(0).build());
	}

	@Test
	public void aValidLapIsSavedAndShown() throws Exception {
		// Touch mode, track 103, ghost type 2, and no user or online record.
		GamePanel panel = race(1, 103, 2, 0, 0);
		lap(panel, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.GREEN);

		Cursor pending = GameDbWriter.queryPendingRecords(Host.app());
		assertEquals(1, pending.getCount());
		pending.moveToFirst();
		ContentValues record = GameDbWriter.getRecord(Host.app(), pending.getLong(0));
		assertEquals("7", record.getAsString("user_id"));
		assertEquals("103", record.getAsString("level_id"));
		assertEquals("2", record.getAsString("record_seed"));
		// The uploaded record carries the panel's static token.
		assertEquals(GamePanel.token, record.getAsString("record_upload"));
		long time = record.getAsLong("record_value");
		assertTrue(time > 0);
		// Being the first lap, its time is both the last and the best.
		String shown = android.device.DeviceUtil.formatDuration(time);
		assertEquals("Last: " + shown, panel.lastText.toString());
		assertEquals("Best: " + shown, panel.bestText.toString());

		// the time bar counts while the next lap runs
		Thread.sleep(20);
		drive(panel, Color.GRAY);
		assertTrue(panel.timeText.toString().matches("Time: \\d+\\.\\d{3}"));
		// substring(6) drops the six characters of "Time: ", leaving seconds with three decimals;
		// 20 ms of real sleep means at least 0.02.
		double counted = Double.parseDouble(panel.timeText.substring(6));
		assertTrue(counted >= 0.02 && counted < 10);
	}

	@Test
	public void touchingRedMakesTheLapInvalid() throws Exception {
		GamePanel panel = race(1, 103, 2, 0, 0);
		// Red between the checkpoints voids the lap, so no record is saved and Last shows N/A.
		lap(panel, Color.GREEN, Color.YELLOW, Color.RED, Color.MAGENTA, Color.GREEN);
		assertEquals(0, GameDbWriter.queryPendingRecords(Host.app()).getCount());
		assertEquals("Last: N/A", panel.lastText.toString());
		// a lap without the checkpoints does not close either
		lap(panel, Color.GREEN, Color.MAGENTA, Color.GREEN);
		assertEquals(0, GameDbWriter.queryPendingRecords(Host.app()).getCount());
	}

	@Test
	public void aNewBestLapIsSavedAsGhostAndLoadedBackFrameForFrame() throws Exception {
		GameControl control = host.launch(GameControl.class, new Intent().putExtra("selected_track", 104)
				.putExtra("current_player", "7").putExtra("ghost_type", 2));
		GamePanel panel = panel(control);
		touch(control, MotionEvent.ACTION_DOWN, 300);
		touch(control, MotionEvent.ACTION_UP, 300);
		lap(panel, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.GREEN);
		// The ghost file is written on a thread named GhostSaveTask; await joins it and then runs
		// the main looper.
		Host.await("GhostSaveTask");
		DataInputStream file = new DataInputStream(Host.app().openFileInput("local_104.ghost"));
		// The header is format version 2, then a car type of 1; the version-one test below writes
		// the same two ints.
		assertEquals(2, file.readInt());
		assertEquals(1, file.readInt());
		// Each frame after the eight-byte header is three floats, 12 bytes in all: x, y and z.
		int frames = file.available() / 12;
		assertTrue(frames > 4);
		float[] raced = new float[frames * 3];
		for (int i = 0; i < frames; i++) {
			raced[3 * i] = GhostRecording.getX(i);
			raced[3 * i + 1] = GhostRecording.getY(i);
			raced[3 * i + 2] = GhostRecording.getZ(i);
			assertEquals(raced[3 * i], file.readFloat(), 0f);
			assertEquals(raced[3 * i + 1], file.readFloat(), 0f);
			assertEquals(raced[3 * i + 2], file.readFloat(), 0f);
		}
		// -100 is what an empty frame reads as, so frame 0 must hold real data.
		assertNotEquals(-100f, raced[0], 0f);

		// Loading ghost type 2 for track 104 must give back exactly the frames the file holds.
		GhostRecording.load(Host.app(), 2, 104);
		for (int i = 0; i < frames; i++) {
			assertEquals(raced[3 * i], GhostRecording.getX(i), 0f);
			assertEquals(raced[3 * i + 1], GhostRecording.getY(i), 0f);
			assertEquals(raced[3 * i + 2], GhostRecording.getZ(i), 0f);
		}
		// One past the last frame reads -100.
		assertEquals(-100f, GhostRecording.getX(frames), 0f);
	}

	@Test
	public void aVersionOneGhostIsScaledByTwoAndBestFallsBackToLocal() throws Exception {
		// A hand-written version 1 file with car type 4 and one frame of (1.5, 2.5, 90).
		DataOutputStream out = new DataOutputStream(Host.app().openFileOutput("local_105.ghost", 0));
		out.writeInt(1);
		out.writeInt(4);
		out.writeFloat(1.5f);
		out.writeFloat(2.5f);
		out.writeFloat(90f);
		out.close();
		// Ghost type 1 does not read this local file, so frame 0 stays empty.
		GhostRecording.load(Host.app(), 1, 105);
		assertEquals(-100f, GhostRecording.getX(0), 0f);
		// Type 3 falls back to the local file; version 1 positions are doubled, 1.5 to 3 and 2.5
		// to 5, while z stays 90.
		GhostRecording.load(Host.app(), 3, 105);
		assertEquals(3f, GhostRecording.getX(0), 0f);
		assertEquals(5f, GhostRecording.getY(0), 0f);
		assertEquals(90f, GhostRecording.getZ(0), 0f);
		assertEquals(4, GhostRecording.getCarType());
	}

	/** Whether a new best lap in this race mode became the ghost to race (it beat the gate). */
	boolean newBestBecomesGhost(int track, int raceMode, int userRecord, int onlineRecord) throws Exception {
		// Each call uses its own track, so a ghost from an earlier call cannot be loaded in its
		// place.
		GamePanel panel = race(1, track, raceMode, userRecord, onlineRecord);
		lap(panel, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.GREEN);
		Host.await("GhostSaveTask");
		return (Boolean) get(panel, "isNewBest") && GhostRecording.getX(0) != -100f;
	}

	@Test
	public void aNewBestBeatsTheGateOfItsRaceMode() throws Exception {
		// A record of 1 is not beaten by these test laps, while 100000 is; 0 sets no gate.
		assertTrue(newBestBecomesGhost(101, 1, 0, 0));
		assertFalse(newBestBecomesGhost(102, 1, 0, 1));
		assertTrue(newBestBecomesGhost(103, 1, 0, 100000));
		// Race mode 2 is gated by the user record instead of the online one.
		assertFalse(newBestBecomesGhost(104, 2, 1, 0));
		assertTrue(newBestBecomesGhost(105, 2, 100000, 0));
		// the user record below the online one turns race mode 1 into 2
		assertFalse(newBestBecomesGhost(106, 1, 1, 100000));
		assertFalse(newBestBecomesGhost(107, 3, 0, 1));
		// in race mode 3 a set online record is the only gate
		assertFalse(newBestBecomesGhost(108, 3, 100000, 1));
		assertTrue(newBestBecomesGhost(109, 3, 0, 100000));
		assertFalse(newBestBecomesGhost(110, 3, 1, 0));
		assertTrue(newBestBecomesGhost(111, 3, 100000, 0));
	}

	@Test
	public void topSpeedFollowsTheSurfaceColour() throws Exception {
		GamePanel panel = race(1, 103, 0, 0, 0);
		// the yellow car: top speed 32, acceleration 24, handling 30, braking 10
		int[][] surfaces = { { Color.WHITE, 32 }, { Color.BLUE, 30 }, { Color.BLACK, 10 }, { Color.GRAY, 24 } };
		for (int[] surface : surfaces) {
			drive(panel, surface[0]);
			drive(panel, surface[0]);
			assertEquals(surface[1], (Float) get(panel, "targetSpeed"), 0f);
		}
	}

	@Test
	public void touchModeTurnsTowardTheTouchedHalf() throws Exception {
		GameControl control = host.launch(GameControl.class, new Intent().putExtra("selected_track", 103)
				.putExtra("current_player", "7"));
		GamePanel panel = panel(control);
		float start = (Float) get(panel, "heading");
		// Without a touch, an update leaves the heading unchanged.
		panel.updatePhysics();
		assertEquals(start, (Float) get(panel, "heading"), 0f);
		// A tap, then a held press on the left half, turns the heading down over two updates.
		touch(control, MotionEvent.ACTION_DOWN, 10);
		touch(control, MotionEvent.ACTION_UP, 10);
		touch(control, MotionEvent.ACTION_DOWN, 10);
		panel.updatePhysics();
		panel.updatePhysics();
		float left = (Float) get(panel, "heading");
		assertTrue(left < start);
		touch(control, MotionEvent.ACTION_UP, 10);
		// Pressing the right half turns it back up.
		touch(control, MotionEvent.ACTION_DOWN, 300);
		panel.updatePhysics();
		assertTrue((Float) get(panel, "heading") > left);
		float[] before = { (Float) get(panel, "posX"), (Float) get(panel, "posY") };
		// A frame on gray also moves the car.
		drive(panel, Color.GRAY);
		assertTrue(before[0] != (Float) get(panel, "posX") || before[1] != (Float) get(panel, "posY"));
	}

	@Test
	public void tiltModeSteersWithTheAccelerometerOffsets() throws Exception {
		GamePanel panel = race(2, 203, 0, 0, 0);
		// Twenty level readings come first, so the offsets below are taken from a zero reference.
		for (int i = 0; i < 20; i++) {
			tilt(0, 0);
		}
		panel.updatePhysics();
		assertEquals(0f, panel.velocityX, 0f);
		// An x reading of 2 is past the clamp edge and ends active play.
		tilt(2, 0);
		assertFalse(GameControl.active);
		// The axes cross: velocityX is minus the y reading, 0.25 from -0.25, and velocityY is
		// minus the x reading, -0.5 from 0.5.
		tilt(0.5f, -0.25f);
		panel.updatePhysics();
		assertEquals(0.25f, panel.velocityX, 1e-6f);
		assertEquals(-0.5f, panel.velocityY, 1e-6f);

		// recalibrated by a touch to a reference of 0.3, the clamp edge still ends active play
		GameControl control = (GameControl) panel.getContext();
		tilt(0.3f, 0);
		touch(control, MotionEvent.ACTION_DOWN, 10);
		// Regaining window focus makes play active again after the touch.
		control.onWindowFocusChanged(true);
		assertTrue(GameControl.active);
		tilt(2, 0);
		assertFalse(GameControl.active);
	}

	@Test
	public void steerModeTurnsTheMapWithTheDevice() throws Exception {
		GamePanel panel = race(3, 303, 0, 0, 0);
		GameControl control = (GameControl) panel.getContext();
		float start = (Float) get(panel, "heading");
		for (int i = 0; i < 21; i++) {
			tilt(0, 0);
		}
		// Before the screen has been released once, a y tilt of 5 leaves the heading as it was.
		tilt(0, 5);
		panel.updatePhysics();
		assertEquals(start, (Float) get(panel, "heading"), 0f);
		// After the release, the same tilt turns the map.
		touch(control, MotionEvent.ACTION_UP, 10);
		tilt(0, 5);
		panel.updatePhysics();
		// speed 5 and no turn speed yet: 5 * 10 / 100
		assertEquals(start + 0.5f, (Float) get(panel, "heading"), 1e-4f);
	}

	@Test
	public void practiceWalksThroughTouchTiltAndSteer() throws Exception {
		// Track 99 with no player runs the practice, which opens with the instructions dialog.
		GameControl control = host.launch(GameControl.class, new Intent().putExtra("selected_track", 99));
		assertEquals("Instructions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Its button opens the touch practice dialog and sets control mode 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.idle();
		assertEquals("Touch mode", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, GameControl.controlMode);
		// keys other than back keep their default handling, such as the volume
		assertFalse(control.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// Back moves the practice on by one mode: touch to tilt, then tilt to steer.
		control.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Tilt mode", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(2, GameControl.controlMode);
		control.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Steer mode", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(3, GameControl.controlMode);
		assertFalse(control.isFinishing());
		// Back in steer mode, the last one, finishes the screen.
		control.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(control.isFinishing());
	}
}
