package com.ralvivan.trackracing;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

/**
 * The program's start (README): starts the score-server stand-in and points the app at it, then
 * launches TTRacing as the Android launcher does, follows each activity and service it starts, and
 * prints every screen it reaches. Not part of the test run: {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.reset();
		Host.set("com.ralvivan.ttr.common.PlayerUpdater", "updated", false);
		// The newest-version answer can be changed with -Dnewest.
		ScoreServer server = Host.serve(System.getProperty("newest", "com.ralvivan.ttr=1:1.0"));

		Host host = new Host();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(Host.app(), TTRacing.class.getName());
		Activity screen = host.launch(TTRacing.class, launcher);
		int toasts = 0;
		// The walk stops when no further activity is started.
		while (screen != null) {
			host.runServices();
			Host.await("UpdatePlayer", "UpdateServiceTask");
			System.out.println("== " + screen.getClass().getName());
			for (String text : Host.texts(screen)) {
				System.out.println("   " + text);
			}
			// The latest toast stays readable after it is shown, so only a rise in the count
			// prints a new one.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
			}
			screen = host.followNext();
		}
		Host.reset();
		server.stop();
	}
}
