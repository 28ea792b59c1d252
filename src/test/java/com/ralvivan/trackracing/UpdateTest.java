/*
 * Robolectric tests of the app's update check. Each test has a local ScoreServer announce the
 * newest version of each package, then launches TTRacing through Host, runs the services it starts
 * and waits for the task named UpdateServiceTask. It then checks the screen, dialog or toast that
 * follows. setUp resets Host and stores a player mode and car for GAME; tearDown resets Host and
 * stops the server, so each test must call serve or tearDown meets a null server.
 */
package com.ralvivan.trackracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.gamedb.GameDbReader;
import android.storage.GamePrefs;
import android.update.AppUpdate;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Package under which prefs are stored, and the key in every version string passed to serve,
	 * as in "com.ralvivan.ttr=2:1.1" (version code 2, name 1.1).
	 */
	static final String GAME = "com.ralvivan.ttr";

	ScoreServer server;
	Host host = new Host();

	@Before
	public void setUp() throws Exception {
		Host.reset();
		GameDbReader.isAvailable(Host.app());
		GamePrefs.setPlayerMode(Host.app(), GAME, 1);
		GamePrefs.setPlayerCar(Host.app(), GAME, 1);
	}

	@After
	public void tearDown() throws Exception {
		Host.reset();
		server.stop();
	}

	/**
	 * Overwrites the field, so a test serving twice must stop the earlier server itself, as the
	 * forced-check test does.
	 */
	void serve(String... newest) throws Exception {
		server = Host.serve(newest);
	}

	/** Starts TTRacing and runs the update check it asks for; answers the screen that follows. */
	Activity start() throws Exception {
		host.launch(TTRacing.class, new Intent());
		host.runServices();
		Host.await("UpdateServiceTask");
		return host.followNext();
	}

	/**
	 * Stores the last check as a local timestamp millisAgo in the past; for example, 60 * 60 *
	 * 1000 marks it one hour back.
	 */
	static void lastCheck(long millisAgo) {
		GamePrefs.setLastUpdateCheck(Host.app(), GAME,
				new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date(System.currentTimeMillis() - millisAgo)));
	}

	@Test
	public void aNewerVersionIsOfferedOnStartAndUpdateOpensTheMarket() throws Exception {
		serve("com.ralvivan.ttr=2:1.1");
		Activity update = start();
		assertTrue(update instanceof AppUpdate);
		assertEquals(Arrays.asList("New version", "Installed version:", "1.0", "New version:", "1.1", "Cancel", "Update"),
				Host.texts(update));
		assertNotEquals("0", GamePrefs.getLastUpdateCheck(update, GAME));

		// The positive button is the one labelled Update.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent market = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ralvivan.ttr", market.getDataString());
		assertTrue(update.isFinishing());
	}

	@Test
	public void anUnforcedCheckWithinTheDayAsksNothing() throws Exception {
		serve("com.ralvivan.ttr=2:1.1");
		// A check an hour ago is within the day, so start gives no screen.
		lastCheck(60 * 60 * 1000L);
		assertNull(start());

		// A fresh Host for the second launch.
		host = new Host();
		// Twenty-five hours is past a day, so the update screen appears again.
		lastCheck(25 * 60 * 60 * 1000L);
		Activity update = start();
		assertTrue(update instanceof AppUpdate);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertNull(shadowOf(update).getNextStartedActivity());
		assertTrue(update.isFinishing());
	}

	/** The menu's forced check; answers the toast it shows. */
	String forcedCheck() throws Exception {
		// Marks a check just now, so the start-up check asks nothing and only the menu's forced
		// check reaches the server.
		lastCheck(0);
		TTRacing racing = host.launch(TTRacing.class, new Intent());
		host.runServices();
		shadowOf(racing).clickMenuItem(R.id.menu_update);
		host.runServices();
		Host.await("UpdateServiceTask");
		// A forced check answers with a toast and opens no screen.
		assertNull(host.followNext());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aForcedCheckSaysWhenNothingIsNewerOrTheAnswerIsUnreadable() throws Exception {
		serve("com.ralvivan.ttr=1:1.0");
		assertEquals("No newer version is available.", forcedCheck());
		server.stop();
		// With no versions, update.php answers error_1 for the package.
		serve();
		assertEquals("The update server could not be read.", forcedCheck());
	}

	@Test
	public void withoutNetworkTheMenuShowsTheConnectionDialog() throws Exception {
		serve("com.ralvivan.ttr=2:1.1");
		TTRacing racing = host.launch(TTRacing.class, new Intent());
		host.runServices();
		// Offline only after the launch's services ran, so only the menu click meets the missing
		// network; no service is started for it.
		Host.offline();
		shadowOf(racing).clickMenuItem(R.id.menu_update);
		assertNull(shadowOf(Host.app()).getNextStartedService());
		assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
