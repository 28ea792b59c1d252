/*
 * Checks the crash report path and the PayPal checkout under Robolectric. A crash goes through the
 * default uncaught exception handler that a screen installs, with System.exit turned into an
 * exception. The report screen is then launched from the captured intent, and its upload is read
 * from the local score server. The checkout test waits for the background setup to add the pay
 * button, clicks it, and hands the library's result back.
 */
package com.ralvivan.trackracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.crashreport.CrashReportActivity;
import android.device.DeviceUtil;
import android.gamedb.GameDbReader;
import android.paypal.PaypalCheckout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class CrashAndPaypalTest {

	ScoreServer server;
	Host host = new Host();

	@Before
	public void setUp() throws Exception {
		Host.reset();
		// Host.serve points the http proxy at this server, so requests to the app's urls land here
		// and crash uploads collect in crashReports.
		server = Host.serve();
		GameDbReader.isAvailable(Host.app());
	}

	@After
	public void tearDown() throws Exception {
		Host.reset();
		server.stop();
	}

	/** The report screen CrashHandler starts for an uncaught exception (the process end is held). */
	@SuppressWarnings("removal")
	Intent crash(Throwable exception) {
		host.launch(GameMode.class, new Intent());
		// Launching GameMode just above is what installs this handler; Host.reset had cleared it.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		SecurityManager keep = System.getSecurityManager();
		// Turns the handler's System.exit into a SecurityException so the test JVM keeps running;
		// every other permission check passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), exception);
		} catch (SecurityException ended) {
			// The handler is expected to end the process with status 10.
			assertEquals("exit 10", ended.getMessage());
		} finally {
			// Restored even when the assertion fails, so later tests run without this manager.
			System.setSecurityManager(keep);
		}
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	@Test
	public void anUncaughtExceptionReportsItsStackToTheScreensUrl() throws Exception {
		Intent report = crash(new IllegalStateException("broken #7"));
		assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("http://crash.example/modules/android/crash.php", report.getStringExtra("crashreportUrl"));
		assertTrue(report.getStringExtra("crashreportStacktrace").startsWith("java.lang.IllegalStateException: broken #7\n\tat "));

		Activity screen = host.launch(CrashReportActivity.class, report);
		assertEquals("Crash report", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.idle();
		assertTrue(screen.isFinishing());
		// The report is sent from another thread, so this polls up to 100 times at 50 ms, five
		// seconds in all.
		for (int i = 0; i < 100 && server.crashReports.isEmpty(); i++) {
			Thread.sleep(50);
		}
		String sent = server.crashReports.get(0);
		assertTrue(sent, sent.startsWith("{version=1.0, user=" + DeviceUtil.getDeviceId(Host.app())
				+ ", stack=java.lang.IllegalStateException:_s_broken_s_7_n__t_at_s_"));
		assertTrue(sent, sent.contains(", brand=") && sent.contains(", model="));
	}

	@Test
	public void withoutNetworkTheReportScreenClosesAndSendsNothing() throws Exception {
		Intent report = crash(new RuntimeException("lost"));
		// Going offline only after the crash lets the report screen open but not send anything.
		Host.offline();
		Activity screen = host.launch(CrashReportActivity.class, report);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.idle();
		assertTrue(screen.isFinishing());
		// A short real wait gives any sender thread time to reach the server before the empty
		// check.
		Thread.sleep(300);
		assertTrue(server.crashReports.isEmpty());
	}

	@Test
	public void paypalCheckoutAnswersUnpaidAndHandsTheResultBack() throws Exception {
		PaypalCheckout checkout = host.launch(PaypalCheckout.class,
				new Intent().putExtra("paypalUrl", "http://crash.example/modules/android/crash.php"));
		// The button is added only after the setup thread posts its message, so this polls up to
		// 500 times at 20 ms and runs the main looper each time to deliver it.
		for (int i = 0; i < 500 && ((ViewGroup) checkout.findViewById(R.id.button)).getChildCount() == 0; i++) {
			Thread.sleep(20);
			Host.idle();
		}
		assertEquals(View.GONE, checkout.findViewById(R.id.connection).getVisibility());
		Button pay = (Button) ((ViewGroup) checkout.findViewById(R.id.button)).getChildAt(0);
		assertEquals("Pay with PayPal", pay.getText().toString());

		pay.performClick();
		// Peeked, not taken, so followNext can still launch the library's activity from the same
		// intent.
		Intent request = shadowOf(checkout).peekNextStartedActivityForResult().intent;
		Activity library = host.followNext();
		assertTrue(library.isFinishing());
		shadowOf(checkout).receiveResult(request, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());
		assertTrue(checkout.isFinishing());
		// A cancelled checkout stores nothing in the obpref preferences.
		assertTrue(Host.app().getSharedPreferences("obpref", 0).getAll().isEmpty());
	}
}
