/*
 * Drives the Settings screen of TTRacing against a local score server. It checks how the player's
 * name, country and password reach the server and the users table, and how ghost preferences reach
 * a race. Before each test Host is reset, user 1 is synced from the server, and a mode and car are
 * preset; the test then opens Settings from the menu. The change helper calls a preference's
 * change listener directly and waits for the "SettingsUpdate" task, so each assertion sees the
 * summary and user row only after the server has answered.
 */
package com.ralvivan.trackracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.device.DeviceUtil;
import android.gamedb.GameDbReader;
import android.gamedb.GameDbWriter;
import android.online.UploadTask;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.settings.Settings;
import android.storage.GamePrefs;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	ScoreServer server;
	Host host = new Host();
	TTRacing racing;
	Settings settings;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		server = Host.serve();
		GameDbReader.isAvailable(Host.app());
		// Syncing through player2.php and name2.php fills user row 1, which the tests expect to
		// start as login player1 with country Unknown.
		UploadTask.syncAll(Host.app(), SyncTest.SCORES + "player2.php", null, SyncTest.SCORES + "name2.php", true);
		// With mode and car both stored, as TrackListTest.chosen does, the launch shows the track
		// list instead of the first-run mode screen.
		GamePrefs.setPlayerMode(Host.app(), "com.ralvivan.ttr", 1);
		GamePrefs.setPlayerCar(Host.app(), "com.ralvivan.ttr", 1);
		racing = host.launch(TTRacing.class, new Intent());
		shadowOf(racing).clickMenuItem(R.id.menu_settings);
		// followNext returns the activity that the menu click started.
		settings = (Settings) host.followNext();
	}

	@After
	public void tearDown() throws Exception {
		Host.reset();
		server.stop();
	}

	/** What the preference does when the player confirms a new value. */
	String change(String key, String value) throws Exception {
		Preference preference = settings.findPreference(key);
		// The listener must return false, so the preference never stores the value itself; the
		// summary changes only once the update task has succeeded.
		assertEquals(false, preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
		// Without this wait the summary and the user row would still hold the old values.
		Host.await("SettingsUpdate");
		// String.valueOf turns a null summary into "null" instead of throwing.
		return String.valueOf(preference.getSummary());
	}

	/**
	 * Reads one column of user row 1 as text.
	 */
	static String user(String column) {
		return GameDbWriter.getUser(Host.app(), 1).getAsString(column);
	}

	@Test
	public void nameCountryAndPasswordChangeOnTheServerAndInTheUsersRow() throws Exception {
		assertEquals("player1", String.valueOf(settings.findPreference("player_name").getSummary()));
		assertEquals("Not set", String.valueOf(settings.findPreference("player_password").getSummary()));
		assertEquals("Not set", String.valueOf(settings.findPreference("player_country").getSummary()));

		// Each accepted change updates both the summary and the matching column of user row 1.
		assertEquals("Speedy Ann", change("player_name", "Speedy Ann"));
		assertEquals("Speedy Ann", user("user_login"));
		assertEquals("United Kingdom", change("player_country", "United Kingdom"));
		assertEquals("United Kingdom", user("user_country"));
		String token = user("user_token");
		// The password summary is masked, and the stored token must be replaced.
		assertEquals("******", change("player_password", "my secret&1"));
		assertNotEquals(token, user("user_token"));
		// the server got the password as typed, spaces and '&' included
		assertEquals(DeviceUtil.md5Hex(DeviceUtil.md5Hex("my secret&1") + "tokenDFMXQ"), user("user_token"));
		// the new token is the one the server holds: a later change is accepted
		assertEquals("Zoe", change("player_name", "Zoe"));
	}

	@Test
	public void anErrorAnswerShowsItsMessageAndChangesNothing() throws Exception {
		String[][] cases = { { "player_name", "", "The name is empty." },
				{ "player_name", "bad!", "Use only letters, digits, _ and -." },
				{ "player_password", "", "The password is empty." },
				{ "player_country", "Atlantis", "Unknown country." } };
		// Each case holds a key, a rejected value and its expected toast; the summary read first
		// must come back unchanged.
		for (String[] wrong : cases) {
			String summary = String.valueOf(settings.findPreference(wrong[0]).getSummary());
			assertEquals(summary, change(wrong[0], wrong[1]));
			assertEquals(wrong[2], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("player1", user("user_login"));
		assertEquals("Unknown", user("user_country"));

		// Overwriting the local token makes the next request fail authentication, so the name
		// stays player1.
		GameDbWriter.updateUserToken(Host.app(), "1", "stolen");
		change("player_name", "Zoe");
		assertEquals("The player could not be authenticated.", ShadowToast.getTextOfLatestToast());
		assertEquals("player1", user("user_login"));
	}

	@Test
	public void withoutNetworkNothingIsSent() throws Exception {
		// With the network off the change is refused and the summary stays player1.
		Host.offline();
		assertEquals("player1", change("player_name", "Zoe"));
		assertEquals("No internet connection: nothing was sent.", ShadowToast.getTextOfLatestToast());
		assertEquals("player1", user("user_login"));
	}

	@Test
	public void ghostSettingsReachTheRace() throws Exception {
		((ListPreference) settings.findPreference("game_ghost_type")).setValue("1");
		// host.back returns to TTRacing, and clicking its first track captures the race intent.
		racing = (TTRacing) host.back();
		ListView list = racing.findViewById(android.R.id.list);
		list.performItemClick(TrackListTest.row(list, 0), 0, list.getItemIdAtPosition(0));
		// The default -1 makes a missing extra fail the check.
		assertEquals(1, shadowOf(racing).getNextStartedActivity().getIntExtra("ghost_type", -1));

		shadowOf(racing).clickMenuItem(R.id.menu_settings);
		settings = (Settings) host.followNext();
		((CheckBoxPreference) settings.findPreference("game_ghost")).setChecked(false);
		// The ghost type still holds "1" here, yet unchecking game_ghost makes the race receive 0.
		racing = (TTRacing) host.back();
		list.performItemClick(TrackListTest.row(list, 0), 0, list.getItemIdAtPosition(0));
		assertEquals(0, shadowOf(racing).getNextStartedActivity().getIntExtra("ghost_type", -1));
	}
}
