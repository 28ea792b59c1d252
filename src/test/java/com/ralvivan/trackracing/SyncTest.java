/*
 * Checks how the app syncs players, laps and ghost files with a local score server started by
 * Host.serve. The helpers read the server's ghost URLs, the app's private files and the records
 * table. The tests call UploadTask directly or launch TTRacing, whose player update runs as the
 * "UpdatePlayer" task. A record's status is "0" while it waits and "1" once the server has
 * accepted it. A rejected or blocked upload must leave statuses, stats and user rows as they were.
 */
package com.ralvivan.trackracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.device.DeviceUtil;
import android.gamedb.GameDbReader;
import android.gamedb.GameDbWriter;
import android.online.UploadTask;

import app.network.GhostUploader;
import app.network.HttpHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * Base URL of the server scripts; SettingsTest reuses it.
	 */
	static final String SCORES = "http://scores.example/modules/android/";

	ScoreServer server;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		server = Host.serve();
		GameDbReader.isAvailable(Host.app());
	}

	@After
	public void tearDown() throws Exception {
		Host.reset();
		server.stop();
	}

	/**
	 * Downloads the ghost the server holds for a record id, or returns null when it has none,
	 * which the URL stream reports as FileNotFoundException.
	 */
	static byte[] ghost(String record) throws Exception {
		try (InputStream in = new URL("http://game.example/ghosts/" + record + ".ghost").openStream()) {
			return in.readAllBytes();
		} catch (java.io.FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * Reads a file from the app's private storage.
	 */
	static byte[] read(String file) throws Exception {
		try (FileInputStream in = Host.app().openFileInput(file)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE, which replaces any existing content of the file.
	 */
	static void write(String file, byte[] bytes) throws Exception {
		try (FileOutputStream out = Host.app().openFileOutput(file, 0)) {
			out.write(bytes);
		}
	}

	static String status(long record) {
		return GameDbWriter.getRecord(Host.app(), record).getAsString("record_status");
	}

	@Test
	public void startingSyncsThePlayerRecordsAndGhosts() throws Exception {
		// a rival on another device holds the Zero record, with its ghost
		HttpHelper.request(SCORES + "player2.php", "user_android=rival");
		// The rival's record is on level 104 with score 41000, the values the Zero stats must show
		// after the sync.
		HttpHelper.request(SCORES + "upload2.php", "i=1&l=104&s=41000&b=2&v=3&u=x");
		write("rival.ghost", new byte[] { 0, 0, 0, 2, 7, 7 });
		// The rival is player1 on the server, so its record has id 1 and the ghost is stored under
		// that id.
		assertTrue(new GhostUploader("1").upload(Host.app().openFileInput("rival.ghost")));
		// a lap driven before the player existed
		long early = GameDbReader.insertRecord(Host.app(), "0", 103, 52000, 1, "t");
		// The local ghost is named after level 103, and the uploader must send it.
		write("local_103.ghost", new byte[] { 0, 0, 0, 2, 5 });

		// this device's player (the second) has paid
		server.markPaid(2);
		// Clearing the updated flag makes the launch run the player update.
		Host.set("com.ralvivan.ttr.common.PlayerUpdater", "updated", false);
		new Host().launch(TTRacing.class, new Intent());
		Host.await("UpdatePlayer");

		ContentValues user = GameDbWriter.getUser(Host.app(), 2);
		assertEquals("player2", user.getAsString("user_login"));
		assertEquals("Unknown", user.getAsString("user_country"));
		String device = DeviceUtil.getDeviceId(Host.app());
		// The expected token is built from the device id the same way SettingsTest builds it from
		// a typed password.
		assertEquals(DeviceUtil.md5Hex(DeviceUtil.md5Hex(device) + "tokenDFMXQ"), user.getAsString("user_token"));
		ContentValues zero = GameDbReader.getStats(Host.app(), 104);
		assertEquals("41000", zero.getAsString("stats_winner_score"));
		assertEquals("player1", zero.getAsString("stats_winner_login"));
		assertEquals("1", zero.getAsString("stats_record_id"));
		// The rival's ghost is downloaded as the online ghost for level 104.
		assertArrayEquals(new byte[] { 0, 0, 0, 2, 7, 7 }, read("online_104.ghost"));
		// The preference keeps its default until the paid state is stored; after that it holds
		// Base64 text that decodes to 16 bytes.
		String paid = Host.app().getSharedPreferences("obpref", 0).getString("paypal", "DFMXQ");
		assertFalse(paid.equals("DFMXQ"));
		assertEquals(16, android.util.Base64.decode(paid, 0).length);

		// the early lap joins the player and the uploader sends it
		assertEquals("2", GameDbWriter.getRecord(Host.app(), early).getAsString("user_id"));
		// The upload runs after the player update; polling every 100 ms for at most 100 rounds
		// allows about ten seconds.
		for (int i = 0; i < 100 && status(early).equals("0"); i++) {
			Thread.sleep(100);
		}
		assertEquals("1", status(early));
		// The early lap became server record 2, and its ghost is the 5-byte local file.
		assertArrayEquals(new byte[] { 0, 0, 0, 2, 5 }, ghost("2"));
	}

	@Test
	public void aPendingLapIsSentAndABestLapSendsItsGhostFirst() throws Exception {
		// Creates user 1 on the server and in the local table, so laps by "1" can be sent.
		UploadTask.syncAll(Host.app(), SCORES + "player2.php", null, SCORES + "name2.php", true);
		long best = GameDbReader.insertRecord(Host.app(), "1", 105, 30000, 2, "t");
		UploadTask.uploadPending(Host.app(), SCORES + "upload2.php", 3, true);
		// no local ghost yet: a best lap waits until its ghost can go first
		assertEquals("0", status(best));

		// Once a local ghost exists, the same call uploads the ghost and then the lap.
		write("local_105.ghost", new byte[] { 0, 0, 0, 2, 1, 2, 3 });
		UploadTask.uploadPending(Host.app(), SCORES + "upload2.php", 3, true);
		assertEquals("1", status(best));
		assertArrayEquals(new byte[] { 0, 0, 0, 2, 1, 2, 3 }, ghost("1"));
		// The uploaded ghost is also kept as the track's online ghost.
		assertArrayEquals(read("local_105.ghost"), read("online_105.ghost"));
		assertEquals("1", GameDbReader.getStats(Host.app(), 105).getAsString("stats_record_id"));
		assertEquals("1", GameDbReader.getStats(Host.app(), 105).getAsString("stats_user_rank"));

		// A slower lap, 35000 against 30000, is still sent, but the track stats keep the best lap
		// as record 1.
		long slower = GameDbReader.insertRecord(Host.app(), "1", 105, 35000, 2, "t");
		UploadTask.uploadPending(Host.app(), SCORES + "upload2.php", 3, true);
		assertEquals("1", status(slower));
		assertEquals(null, ghost("3"));
		ContentValues bayside = GameDbReader.getStats(Host.app(), 105);
		assertEquals("30000", bayside.getAsString("stats_winner_score"));
		assertEquals("1", bayside.getAsString("stats_record_id"));
	}

	@Test
	public void anErrorAnswerChangesNothing() throws Exception {
		// User 9 exists only in the local table.
		GameDbWriter.insertUser(Host.app(), "9", "ghost", "Unknown", "t");
		long lap = GameDbReader.insertRecord(Host.app(), "9", 106, 30000, 2, "t");
		ContentValues before = GameDbReader.getStats(Host.app(), 106);
		// the stand-in knows no user 9: error_2
		UploadTask.uploadPending(Host.app(), SCORES + "upload2.php", 3, true);
		assertEquals("0", status(lap));
		// ContentValues equality compares every column, so the stats row must be untouched.
		assertEquals(before, GameDbReader.getStats(Host.app(), 106));
		// The local user row survives the rejection.
		assertFalse(GameDbWriter.getUser(Host.app(), 9).size() == 0);
	}
}
