/*
 * Covers TTRacing's track list and the GameMode and GameCar screens: the first-run choice of mode
 * and car, the lap counts that unlock cars, how rows show records or lock, and the intent that
 * starts a race. Each test resets Host and opens the database through the reader so the 13 tracks
 * exist. It then seeds preferences, users, laps and stats before launching an activity. Modes 1 to
 * 3 are Touch, Tilt and Steer, and the car buttons map yellow to 2, blue to 3 and red to 4. Rows
 * are built fresh through the adapter, so each check sees current data.
 */
package com.ralvivan.trackracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.gamedb.GameDbReader;
import android.gamedb.GameDbWriter;
import android.storage.GamePrefs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest {

	static final String GAME = "com.ralvivan.ttr";

	Host host = new Host();

	@Before
	public void setUp() throws Exception {
		Host.reset();
		// TTRacing opens the database through the reader first, which seeds the tracks
		GameDbReader.isAvailable(Host.app());
	}

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/**
	 * Inserts one lap per given time for user "7"; new long[n] adds n laps of time 0, which is
	 * enough where only the count matters.
	 */
	static void laps(int level, int car, long... times) {
		for (long time : times) {
			GameDbReader.insertRecord(Host.app(), "7", level, time, car, "token");
		}
	}

	/**
	 * Storing both values lets TTRacing skip the first-run screens.
	 */
	static void chosen(int mode, int car) {
		GamePrefs.setPlayerMode(Host.app(), GAME, mode);
		GamePrefs.setPlayerCar(Host.app(), GAME, car);
	}

	@Test
	public void theTracksAreThereWhenTheWriterOpensANewDatabaseFirst() throws Exception {
		// Resetting and deleting the database makes the writer, not the reader, create it.
		Host.reset();
		Host.app().deleteDatabase("database.db");
		GameDbWriter.queryUsers(Host.app()).close();
		// The tracks are seeded whichever side creates the file.
		assertEquals(13, GameDbReader.queryLevels(Host.app(), 1).getCount());
	}

	@Test
	public void firstRunChoosesModeThenCarThenListsTheModesTracks() throws Exception {
		host.launch(TTRacing.class, new Intent());
		// With no mode stored, TTRacing opens GameMode first.
		Activity mode = host.followNext();
		assertEquals(Arrays.asList("Touch", "Tilt", "Steer"), Host.texts(mode));
		mode.findViewById(R.id.mode_tilt).performClick();
		assertTrue(mode.isFinishing());
		// Back in TTRacing, GameCar is started because no car is stored yet.
		host.back();
		Activity car = host.followNext();
		assertTrue(car instanceof GameCar);
		car.findViewById(R.id.car_yellow).performClick();
		assertTrue(car.isFinishing());
		TTRacing racing = (TTRacing) host.back();
		// Once both are chosen, nothing more is started.
		assertNull(host.followNext());

		// Tilt maps to mode 2 and the yellow car to 2.
		assertEquals(2, GamePrefs.getPlayerMode(racing, GAME));
		assertEquals(2, GamePrefs.getPlayerCar(racing, GAME));
		ListView list = racing.findViewById(android.R.id.list);
		assertEquals(13, list.getCount());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 13; i++) {
			names.add(Host.texts(row(list, i)).get(0));
		}
		assertEquals(Arrays.asList("Hornet", "Zero", "Night Walk", "Bayside", "Dash", "Bullet", "Stardust", "Freeway",
				"Yellow Post", "Black Eye", "Free Speed", "Running Free", "Outburn"), names);
		assertEquals(203, list.getItemIdAtPosition(0));
	}

	@Test
	public void modeKeepsTheCarOnlyFromFifteenBlueLaps() throws Exception {
		chosen(1, 4);
		// Fourteen car-3 laps on level 305 are one short, so switching to Steer clears the car to
		// -1.
		laps(305, 3, new long[14]);
		GameMode mode = host.launch(GameMode.class, new Intent());
		mode.findViewById(R.id.mode_steer).performClick();
		assertEquals(3, GamePrefs.getPlayerMode(mode, GAME));
		assertEquals(-1, GamePrefs.getPlayerCar(mode, GAME));

		chosen(1, 4);
		// Laps are not cleared within a test, so one more makes fifteen and car 4 is kept.
		laps(305, 3, 1);
		mode = host.launch(GameMode.class, new Intent());
		mode.findViewById(R.id.mode_steer).performClick();
		assertEquals(4, GamePrefs.getPlayerCar(mode, GAME));
	}

	@Test
	public void blueNeedsTenYellowLapsAndRedFifteenBlueLaps() throws Exception {
		chosen(2, 1);
		// Nine car-2 laps and fourteen car-3 laps are each one short; the car-2 lap on level 101
		// is not counted for this mode.
		laps(201, 2, new long[9]);
		laps(201, 3, new long[14]);
		laps(101, 2, 1);
		GameCar car = host.launch(GameCar.class, new Intent());
		car.findViewById(R.id.car_blue).performClick();
		assertFalse(car.isFinishing());
		// A refused car keeps the screen open and shows a dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		car.findViewById(R.id.car_red).performClick();
		assertFalse(car.isFinishing());
		assertEquals(1, GamePrefs.getPlayerCar(car, GAME));

		// One lap each on level 202 lifts the totals to ten and fifteen, counted across both
		// levels, so both cars are now accepted.
		laps(202, 2, 1);
		laps(202, 3, 1);
		car.findViewById(R.id.car_blue).performClick();
		assertEquals(3, GamePrefs.getPlayerCar(car, GAME));
		car.findViewById(R.id.car_red).performClick();
		assertEquals(4, GamePrefs.getPlayerCar(car, GAME));
	}

	@Test
	public void rowsShowRecordsAndLockUntilTheTrackAboveHasTwoLaps() throws Exception {
		chosen(1, 1);
		GameDbWriter.insertUser(Host.app(), "7", "Ann", "France", "t");
		// Level 103 is Hornet; the better of its two laps, 15500, shows as 15.500 beside the
		// stored winner time.
		laps(103, 1, 20000, 15500);
		GameDbWriter.replaceStats(Host.app(), 103, "2", "9", 15000, 3, "Bob", 2);
		laps(104, 1, 30000, 32000);
		// Level 104's stored winner time is 31000, but the player's own 30000 is better, so the
		// row shows first place with the player's name and time.
		GameDbWriter.replaceStats(Host.app(), 104, "1", "10", 31000, 7, "Ann", 4);
		TTRacing racing = host.launch(TTRacing.class, new Intent());
		ListView list = racing.findViewById(android.R.id.list);

		View hornet = row(list, 0);
		assertEquals(Arrays.asList("Hornet", "2 place - ", "15.500", "Bob", "15.000"), Host.texts(hornet));
		View zero = row(list, 1);
		assertEquals(Arrays.asList("Zero", "1st place - ", "30.000", "Ann", "30.000"), Host.texts(zero));
		// Night Walk is open because Zero above it has two laps; Bayside stays locked because
		// Night Walk has none.
		assertTrue(row(list, 2).isEnabled());
		View locked = row(list, 3);
		assertFalse(locked.isEnabled());
		assertEquals(Arrays.asList("Bayside", "LOCKED: play the above track at least twice!"), Host.texts(locked));

		// Ten presses of the search key unlock every row, and ten more lock them again.
		for (int i = 0; i < 10; i++) {
			racing.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		}
		assertEquals("Cars and tracks UNLOCKED!", ShadowToast.getTextOfLatestToast());
		assertTrue(row(list, 3).isEnabled());
		for (int i = 0; i < 10; i++) {
			racing.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		}
		assertFalse(row(list, 3).isEnabled());
	}

	@Test
	public void aDebuggableBuildStartsUnlocked() throws Exception {
		chosen(1, 1);
		// A debuggable application flag unlocks every row down to the last, at position 12,
		// without any laps.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(GAME).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		TTRacing racing = host.launch(TTRacing.class, new Intent());
		assertTrue(row(racing.findViewById(android.R.id.list), 12).isEnabled());
	}

	@Test
	public void scrollHintShowsWhileRowsLieBelow() throws Exception {
		chosen(1, 1);
		TTRacing racing = host.launch(TTRacing.class, new Intent());
		ListView list = racing.findViewById(android.R.id.list);
		// The hint shows while rows lie below the visible ones; after selecting the last row and
		// letting the looper run, it hides.
		assertEquals(View.VISIBLE, racing.scrollHint.getVisibility());
		list.setSelection(12);
		Host.idle();
		assertEquals(View.INVISIBLE, racing.scrollHint.getVisibility());
	}

	@Test
	public void selectingAnOpenRowStartsTheRace() throws Exception {
		chosen(1, 1);
		GameDbWriter.insertUser(Host.app(), "7", "Ann", "France", "t");
		// The ghost type is read from the game's default preference file.
		Host.app().getSharedPreferences(GAME + "_preferences", 0).edit().putString("game_ghost_type", "2").commit();
		laps(103, 1, 15500);
		GameDbWriter.replaceStats(Host.app(), 103, "2", "9", 15000, 3, "Bob", 2);
		TTRacing racing = host.launch(TTRacing.class, new Intent());
		ListView list = racing.findViewById(android.R.id.list);
		// Clicking the locked Bayside row starts nothing.
		list.performItemClick(row(list, 3), 3, list.getItemIdAtPosition(3));
		assertNull(shadowOf(racing).getNextStartedActivity());

		list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
		Intent race = shadowOf(racing).getNextStartedActivity();
		assertNotNull(race);
		assertEquals(GameControl.class.getName(), race.getComponent().getClassName());
		assertEquals(103, race.getIntExtra("selected_track", 0));
		assertEquals("7", race.getStringExtra("current_player"));
		assertEquals(2, race.getIntExtra("ghost_type", -1));
		// The extras carry the player's best and the stored winner time in milliseconds.
		assertEquals(15500, race.getIntExtra("user_record", 0));
		assertEquals(15000, race.getIntExtra("online_record", 0));
	}

	/**
	 * Passing null as convertView makes the adapter inflate a new row that reflects the current
	 * data.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
