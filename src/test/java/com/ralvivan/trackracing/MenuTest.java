/*
 * Drives the TTRacing main menu for user 7: the mode and car icons, the help and about dialogs,
 * the records page on the score site, and the house ad that replaces the ad view. Each test
 * launches TTRacing fresh through Host after the static state has been reset. Lost connections are
 * simulated with Host.offline.
 */
package com.ralvivan.trackracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.gamedb.GameDbReader;
import android.gamedb.GameDbWriter;
import android.net.Uri;
import android.os.Looper;
import android.storage.GamePrefs;
import android.view.View;
import android.webkit.WebView;
import android.website.AppWebsite;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	Host host = new Host();
	TTRacing racing;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		GameDbReader.isAvailable(Host.app());
		GameDbWriter.insertUser(Host.app(), "7", "Ann", "France", "t");
		// Mode 2 and car 4 are what the menu icons must reflect below, mode_tilt and car_red.
		GamePrefs.setPlayerMode(Host.app(), "com.ralvivan.ttr", 2);
		GamePrefs.setPlayerCar(Host.app(), "com.ralvivan.ttr", 4);
		racing = host.launch(TTRacing.class, new Intent());
	}

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void theMenuShowsTheModeAndCarAndOpensTheirScreens() throws Exception {
		// The menu is built and prepared by hand; item 1 carries the mode icon and item 2 the car
		// icon.
		RoboMenu menu = new RoboMenu(racing);
		racing.onCreateOptionsMenu(menu);
		racing.onPrepareOptionsMenu(menu);
		assertEquals(R.drawable.mode_tilt, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.car_red, shadowOf(menu.getItem(2).getIcon()).getCreatedFromResId());

		shadowOf(racing).clickMenuItem(R.id.menu_mode);
		assertTrue(host.followNext() instanceof GameMode);
		// Back brings TTRacing to the front again so its menu can be clicked.
		host.back();
		shadowOf(racing).clickMenuItem(R.id.menu_car);
		assertTrue(host.followNext() instanceof GameCar);
	}

	@Test
	public void helpAndAboutShowAndClose() throws Exception {
		shadowOf(racing).clickMenuItem(R.id.menu_help);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Instructions", dialogTitle());
		// Host.texts adds the open dialog's texts after the screen's, so the instructions body is
		// second from the end.
		assertTrue(Host.texts(racing).get(Host.texts(racing).size() - 2).startsWith("Pick a control mode"));
		help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(help.isShowing());

		shadowOf(racing).clickMenuItem(R.id.menu_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", dialogTitle());
		assertTrue(Host.texts(racing).containsAll(Arrays.asList("Version", "1.0")));
		about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void recordsOpensThePlayersPageOfTheScoreSite() throws Exception {
		shadowOf(racing).clickMenuItem(R.id.menu_records);
		AppWebsite website = (AppWebsite) host.followNext();
		WebView view = website.findViewById(com.ralvivan.resources.ViewIds.website);
		// user_id comes from the user row inserted in setUp, and player_locale from the default
		// locale.
		assertEquals("http://scores.example/index.php?user_id=7&player_locale=" + Locale.getDefault(),
				shadowOf(view).getLastLoadedUrl());

		host.back();
		Host.offline();
		shadowOf(racing).clickMenuItem(R.id.menu_records);
		// Offline, no activity starts and a No connection dialog shows instead.
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
		assertEquals("No connection", dialogTitle());
	}

	@Test
	public void withNoAdTheHouseAdOpensItsMarketPage() throws Exception {
		View ad = racing.findViewById(R.id.ad);
		View houseAd = racing.findViewById(R.id.house_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Advances main looper time by 200 ms, which is enough for the ad view to give way to the
		// house ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		assertTrue(Host.texts(racing).contains("Get more games"));

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.housead"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		// Registering a store activity for a market details intent lets the click resolve and
		// start; the started intent must carry the house ad's own package uri.
		shadowOf(racing.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=dummy")), store);
		houseAd.performClick();
		assertEquals(market.getData(), shadowOf(racing).getNextStartedActivity().getData());

		// Offline, the same click starts nothing.
		Host.offline();
		houseAd.performClick();
		assertEquals(null, shadowOf(racing).getNextStartedActivity());
		assertEquals("No connection", dialogTitle());
	}
}
