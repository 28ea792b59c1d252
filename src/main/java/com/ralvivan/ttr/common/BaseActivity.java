/*
 * Base activity for the app's screens, with ads, dialogs, the options menu and a hidden unlock
 * toggle. onCreate creates the tracker and the AdHandler. onResume finds the ad view and the
 * house-ad button and posts a delayed ad message, and the ad callbacks switch between those two
 * views. onCreateDialog builds three dialogs, the menu methods set icons and start screens, and
 * ten presses of the search key flip the static unlock flag. onResume and the menu handlers rely
 * on the handler and tracker that onCreate creates first.
 */
package com.ralvivan.ttr.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.settings.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.website.AppWebsite;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.ads.c_2;
import com.google.ads.e_2;
import com.ralvivan.trackracing.GameCar;
import com.ralvivan.trackracing.GameMode;
import com.ralvivan.trackracing.R;
import com.ralvivan.ttr.game.Car;
import com.ralvivan.ttr.mode.ControlMode;

import java.util.Locale;

public class BaseActivity extends Activity implements c_2 {
  /**
   * Dialog ids for showDialog; onCreateDialog builds one dialog for each id and returns null for
   * any other.
   */
  public static final int DIALOG_INSTRUCTIONS = 1;
  public static final int DIALOG_ABOUT = 2;
  public static final int DIALOG_INTERNET = 3;

  protected boolean adLoaded = false;
  protected Handler handler = null;
  public AdView adView = null;
  /**
   * Shown only after an ad load fails, and hidden again by the other ad callback.
   */
  protected Button houseAdButton = null;

  /**
   * Created in onCreate and cleared in onDestroy; the menu handlers and click listeners call it
   * with path strings.
   */
  public com.google.a.a.a.i tracker;

  /**
   * Static, so the unlock state outlives this activity instance and is shared by all instances in
   * the process; onKeyDown toggles it.
   */
  public static boolean unlocked = false;

  /**
   * Search-key presses counted toward the toggle; it goes back to 0 once it reaches 10.
   */
  public static int unlockTaps = 0;

  @Override
  public void a(com.google.ads.a_2 ad, e_2 error) {
    // adLoaded is set here on the failure path too; the house ad replaces the ad view only if
    // onResume found the button.
    adLoaded = true;
    // AdMob failed to load, use house ad instead
    if (houseAdButton != null) {
      houseAdButton.setBackgroundResource(R.drawable.house_ad);

      // On this path a click goes to HouseAdMarketListener, replacing the HouseAdClickListener
      // that onResume set.
      houseAdButton.setOnClickListener(new HouseAdMarketListener(this));

      houseAdButton.setVisibility(View.VISIBLE);
      adView.setVisibility(View.GONE);
    }
  }

  @Override
  public void a(com.google.ads.a_2 ad) {
    if (adView != null) {
      adView.setVisibility(View.VISIBLE);
    }
    if (houseAdButton != null) {
      houseAdButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void b(com.google.ads.a_2 ad) {
  }

  @Override
  public void c(com.google.ads.a_2 ad) {
    // not used
  }

  @Override
  public void d(com.google.ads.a_2 ad) {
  }

  /**
   * Gets the tracker from a static accessor and calls b on it with a fixed id and this activity;
   * onCreate calls this before anything else uses tracker.
   */
  protected void initTracker() {
    tracker = com.google.a.a.a.i.a();
    tracker.b("UA-XXXXXXXX-X", this);
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initTracker();

    // AdHandler is built on the main thread here, so its messages run on the main looper where
    // views can be touched.
    handler = new AdHandler(this);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    AlertDialog dialog = null;

    // showDialog caches each dialog by id, so a case runs only the first time its id is shown.
    switch (id) {
    case DIALOG_INSTRUCTIONS:
      LayoutInflater infoInflater = LayoutInflater.from(this);
      View infoView = infoInflater.inflate(R.layout.help, null);
      AlertDialog.Builder infobuilder = new AlertDialog.Builder(this);
      infobuilder.setIcon(R.drawable.dialog_alert);
      infobuilder.setTitle(R.string.instructions);
      infobuilder.setView(infoView);
      infobuilder.setNegativeButton(getText(R.string.back),
          new BackListener(this));
      dialog = infobuilder.create();

      break;
    case DIALOG_ABOUT:

      LayoutInflater aboutInflater = LayoutInflater.from(this);
      View aboutView = aboutInflater.inflate(R.layout.about, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.dialog_alert);
      builder.setTitle(R.string.about);
      builder.setView(aboutView);
      // If the package info is not found, the version text stays as the layout defines it and the
      // dialog is still built.
      try {
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        TextView version = (TextView) aboutView.findViewById(R.id.version);
        version.setText(pi.versionName);
      } catch (PackageManager.NameNotFoundException e) {
      }
      builder.setNeutralButton(getText(R.string.ok), new OkListener(this));

      dialog = builder.create();

      break;
    case DIALOG_INTERNET:
      AlertDialog.Builder msgBuilder = new AlertDialog.Builder(this);
      msgBuilder.setIcon(R.drawable.dialog_alert);
      msgBuilder.setTitle(R.string.data_connection);
      msgBuilder.setMessage(R.string.data_connection_down);
      msgBuilder.setNeutralButton(getText(R.string.ok),
          new ConnectionDialogListener(this));

      dialog = msgBuilder.create();

      // Logged when the dialog is built rather than each time it is shown, because onCreateDialog
      // runs only on the first showDialog for this id.
      tracker.a("/GameSelect/DialogConnection");
      break;
    }

    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(android.view.Menu menu) {
    // The inflated menu must have at least three items, since onPrepareOptionsMenu sets icons on
    // items 1 and 2.
    getMenuInflater().inflate(R.menu.level_select, menu);

    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The null check skips the release when tracker was never created or has already been cleared.
    if (tracker != null) {
      tracker.b();
      tracker.d();
      tracker = null;
    }

    // Hands the root layout view to DeviceUtil.recycleView, then asks the VM to collect garbage.
    android.device.DeviceUtil.recycleView(findViewById(R.id.layout));
    System.gc();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;

    // Only the search key is consumed here; every other key goes to the superclass and its result
    // is returned.
    switch (keyCode) {
    case KeyEvent.KEYCODE_SEARCH:
      unlockTaps += 1;
      // The tenth press flips unlocked and shows a toast naming the new state: presses 1 to 9 do
      // nothing visible, press 10 unlocks, and the next ten presses lock again.
      if (unlockTaps >= 10) {
        String info = "Cars and tracks UNLOCKED!";

        if (unlocked) {
          info = "Cars and tracks LOCKED!";
        }

        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();

        unlocked = !unlocked;

        unlockTaps = 0;
      }
      break;
    default:
      result = super.onKeyDown(keyCode, event);
      break;
    }

    return result;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    // Each handled item starts a screen or shows a dialog, logs a path and returns true; unknown
    // items fall through to the superclass.
    boolean result = true;

    switch (item.getItemId()) {
    case R.id.menu_mode:
      startActivity(new Intent(BaseActivity.this, GameMode.class));

      tracker.a("/GameSelect/Menu/Mode");
      break;
    case R.id.menu_car:
      startActivity(new Intent(BaseActivity.this, GameCar.class));

      tracker.a("/GameSelect/Menu/Car");
      break;
    case R.id.menu_settings:
      // The settings screen gets its tracker id, server endpoints and token strings as intent
      // extras.
      Intent settingsIntent = new Intent(BaseActivity.this, Settings.class);
      settingsIntent.putExtra("settingsGAT", "UA-XXXXXXXX-X");
      settingsIntent.putExtra("settingsUrlName",
          "http://scores.example/modules/android/name2.php");
      settingsIntent.putExtra("settingsUrlPassword",
          "http://scores.example/modules/android/password.php");
      settingsIntent.putExtra("settingsUrlCountry",
          "http://scores.example/modules/android/country.php");
      settingsIntent.putExtra("settingsUrlPlayer",
          "http://scores.example/modules/android/player2.php");
      settingsIntent.putExtra("settingsUrlRecords",
          "http://scores.example/modules/android/records.php");
      settingsIntent.putExtra("settingsBadgeToken", "trTT Racing");
      settingsIntent.putExtra("settingsLoginToken", "tr");

      startActivity(settingsIntent);

      tracker.a("/GameSelect/Menu/Settings");
      break;
    case R.id.menu_records:
      // With no connection, the connection dialog is shown instead of the records site; the
      // records path is logged either way.
      if (!android.network.ConnectionChecker.isConnected(BaseActivity.this)) {
        showDialog(DIALOG_INTERNET);
      } else {
        String url = "http://scores.example/";

        Intent intent = new Intent(this, AppWebsite.class);
        intent.putExtra("appwebsiteUrl", url);
        intent.putExtra("appwebsiteHome", "index.php");
        intent.putExtra("appwebsitePlayer", android.online.UserData.getUserId(getBaseContext()));
        // Locale.toString gives a form such as "en_US".
        intent.putExtra("player_locale", Locale.getDefault().toString());
        startActivity(intent);
      }

      tracker.a("/GameSelect/Menu/Records");
      break;
    case R.id.menu_update:
      // Offline, this logs an error path as well as the general update path below.
      if (!android.network.ConnectionChecker.isConnected(BaseActivity.this)) {
        showDialog(DIALOG_INTERNET);
        tracker.a("/Menu/Update/ErrorConnection");
      } else {
        android.update.UpdateChecker.check(BaseActivity.this, AppInfo.getAppPackage(),
            "http://scores.example/modules/android/update.php", true);
      }

      tracker.a("/GameSelect/Menu/Update");
      break;
    case R.id.menu_help:
      showDialog(DIALOG_INSTRUCTIONS);

      tracker.a("/GameSelect/Menu/Help");
      break;
    case R.id.menu_about:
      showDialog(DIALOG_ABOUT);

      tracker.a("/GameSelect/Menu/About");
      break;
    default:
      result = super.onMenuItemSelected(featureId, item);
      break;
    }

    return result;
  }

  @Override
  public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    // Item 1 shows the stored control mode's icon and item 2 the stored car's image, both read
    // from preferences under the app package; an unknown car type shows the purple car, because
    // Car.forType falls back to it.
    menu.getItem(1).setIcon(
        ControlMode.forId(android.storage.GamePrefs.getPlayerMode(this, "com.ralvivan.ttr")).getIconRes());
    menu.getItem(2).setIcon(Car.forType(android.storage.GamePrefs.getPlayerCar(this, "com.ralvivan.ttr")).getImageRes());

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The views are looked up once and kept; in a layout without them the fields stay null and the
    // ad steps are skipped.
    if (adView == null) {
      adView = (AdView) findViewById(R.id.ad);
    }

    if (houseAdButton == null) {
      houseAdButton = (Button) findViewById(R.id.house_ad);
    }

    if (adView != null) {
      adView.setVisibility(View.VISIBLE);
      adView.setAdListener(this);

      // request the ad shortly after the view is shown
      handler.sendEmptyMessageDelayed(1, 100L);
    }

    if (houseAdButton != null) {
      // Set again on every resume, so HouseAdMarketListener from a failed load is replaced until
      // the next failure.
      houseAdButton.setOnClickListener(new HouseAdClickListener(this));
    }

  }

}
