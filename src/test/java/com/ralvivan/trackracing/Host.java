package com.ralvivan.trackracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import scoreserver.ScoreServer;

/**
 * Does the Android host's part under Robolectric: starts activities and services the way the
 * system does, and reads what a screen shows. Between tests it clears the app's static state,
 * which Robolectric keeps across tests.
 */
public class Host {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Deque<Intent> pending = new ArrayDeque<>();

	/**
	 * Launches an activity as the system does: create, start, resume, visible, window focus; the
	 * one it covers loses focus and is paused and stopped.
	 */
	public <T extends Activity> T launch(Class<T> type, Intent intent) {
		if (!stack.isEmpty()) {
			stack.peek().windowFocusChanged(false).pause().stop();
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		stack.push(controller);
		controller.create().start().resume().visible().windowFocusChanged(true);
		idle();
		return controller.get();
	}

	/** Ends the top activity (finished or not) and brings back the one below it. */
	public Activity back() {
		// There must be an activity below the top one, or previous is null.
		stack.pop().pause().stop().destroy();
		ActivityController<? extends Activity> previous = stack.peek();
		previous.restart().resume().windowFocusChanged(true);
		idle();
		return previous.get();
	}

	/** Follows the oldest activity the app started and the host has not shown, or answers null. */
	@SuppressWarnings("unchecked")
	public Activity followNext() throws ClassNotFoundException {
		List<Intent> started = new ArrayList<>();
		// Robolectric hands back the newest start first, so inserting at index 0 puts them in
		// start order.
		for (Intent intent = shadowOf(app()).getNextStartedActivity(); intent != null; intent = shadowOf(app())
				.getNextStartedActivity()) {
			started.add(0, intent);
		}
		// pending keeps intents across calls, so later calls follow starts not yet shown.
		pending.addAll(started);
		Intent next = pending.poll();
		if (next == null) {
			return null;
		}
		return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
	}

	/** Runs every service the app asked for, as the system does. */
	@SuppressWarnings("unchecked")
	public void runServices() throws ClassNotFoundException {
		for (Intent intent = shadowOf(app()).getNextStartedService(); intent != null; intent = shadowOf(app())
				.getNextStartedService()) {
			// Each service gets startCommand with flags 0 and start id 1, and is never destroyed
			// here.
			Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()),
					intent).create().startCommand(0, 1);
		}
		idle();
	}

	/** Waits for the app's background threads of these names, then runs what they posted. */
	public static void await(String... names) throws InterruptedException {
		// Threads are matched by name, so the app's threads must be named. Each join waits at most
		// 20 s.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (String name : names) {
				if (thread.getName().equals(name)) {
					thread.join(20000);
				}
			}
		}
		// This runs what the finished threads posted to the main looper.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The texts a screen shows: its views, its list rows, and its dialog when one is open. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog owned by another activity is left out.
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views and everything inside them are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListView list = (ListView) view;
			// List rows are built from the adapter, so every row counts, not only the ones laid
			// out.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), texts);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
	}

	/**
	 * Clears the app's static state and crash handler, stops its uploader thread and leaves the background sync off
	 * (a test that wants it sets PlayerUpdater.updated back to false).
	 */
	public static void reset() throws Exception {
		// CrashHandler, which screens install, would end the test run on an uncaught exception
		Thread.setDefaultUncaughtExceptionHandler(null);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// These threads are interrupted and joined for up to 5 s each before the fields below
			// are cleared.
			if (thread.getName().equals("UpdateStatus") || thread.getName().equals("UpdatePlayer")) {
				thread.interrupt();
				thread.join(5000);
			}
		}
		set("android.gamedb.GameDataAccess", "database", null);
		set("android.gamedb.GameDataAccess", "helper", null);
		set("android.gamedb.GameDataAccess", "openAttempts", 0);
		set("android.storage.GamePrefs", "prefs", null);
		set("android.storage.PaymentStore", "store", null);
		set("android.device.DeviceId", "cachedId", null);
		set("android.network.ConnectionChecker", "connectivityManager", null);
		set("com.ralvivan.ttr.common.PlayerUpdater", "updated", true);
		set("com.ralvivan.ttr.common.PlayerUpdater", "ready", true);
		set("com.ralvivan.ttr.common.PlayerUpdater", "interval", 3);
		set("com.ralvivan.ttr.common.BaseActivity", "unlocked", false);
		set("com.ralvivan.ttr.common.BaseActivity", "unlockTaps", 0);
		set("android.update.UpdateService", "forceUpdate", false);
		// This undoes serve and anything ConnectionChecker copied, so the next test sets its own
		// proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Takes the device's network away. */
	public static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionChecker.isConnected answers false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** Starts the score-server stand-in and points the app at it through the proxy setting. */
	public static ScoreServer serve(String... newest) throws Exception {
		ScoreServer server = new ScoreServer(0, newest);
		// The app's HTTP goes through this proxy, so its requests reach this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public static void set(String type, String name, Object value) throws Exception {
		// Only static fields work, since the receiver is null. An int field takes a boxed Integer.
		Field field = Class.forName(type).getDeclaredField(name);
		// This lets private fields be written.
		field.setAccessible(true);
		field.set(null, value);
	}
}
