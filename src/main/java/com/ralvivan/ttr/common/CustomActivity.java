/*
 * Holds behaviour shared by its subclass screens: the options menu, three dialogs, analytics
 * tracking and a hidden unlock toggle. The menu is inflated from level_select.
 * onPrepareOptionsMenu swaps the icons of items 1 and 2 from stored icon and badge info.
 * onMenuItemSelected either opens the settings, mode, car or records screens, starts an update
 * check, or shows dialog 1 (help), 2 (about) or 3 (no connection). tracker is set only by
 * startTracking and stopped in onDestroy. Dialog 3 and every menu case use it without a null
 * check, so subclasses call startTracking first.
 */
package com.ralvivan.ttr.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.network.ConnectionChecker;
import android.player.PlayerSettings;
import android.preferences.AppPreferences;
import android.settings.Settings;
import android.update.UpdateChecker;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.website.AppWebsite;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivan.ttr.GameCar;
import com.ralvivan.ttr.GameMode;
import com.ralvivan.ttr.R;
import com.ralvivan.ttr.badge.PackageBadgeLoader;
import com.ralvivan.ttr.icon.PackageIconLoader;

import java.util.Locale;

public class CustomActivity extends Activity {

	/** analytics tracker */
	public com.google.android.apps.analytics.b tracker;
	
	/** rapid tap unlock */
	public static boolean unlocked = false;
	/**
	 * Both fields are static, so the count and the unlock state are shared by every screen built
	 * on this class for as long as the process lives.
	 */
	public static int unlockTapCount = 0;
	
	/**
	 * Start Tracker
	 */
	protected final void startTracking() {
		// Until this runs, tracker is null, and only onDestroy checks for that.
		tracker = com.google.android.apps.analytics.b.a();		
		tracker.a("UA-XXXXXXX-X", this);		
	}	
	
	/**
	 * Create Dialogue
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 1, 2 and 3 return null.
		Dialog dialog = null;		
		switch (id) {
			case 1:			
				View v = LayoutInflater.from(this).inflate(R.layout.help, null);
				AlertDialog myDialog = null;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.instructions);
				builder.setView(v);				
				// back listener
				builder.setNegativeButton(getText(R.string.back), new HelpCloseListener(this));
				myDialog = builder.create();
				dialog = myDialog;
			    break;				
			case 2:
				v = LayoutInflater.from(this).inflate(R.layout.about, null);
				myDialog = null;
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setIcon(R.drawable.dialog_alert);
				builder2.setTitle(R.string.about);
				builder2.setView(v);
				// If the package lookup throws NameNotFoundException, the version text keeps its
				// layout value and the dialog is still built.
				try {
					PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);				
					TextView version = (TextView) v.findViewById(R.id.version);
					version.setText(pi.versionName);
				} catch (PackageManager.NameNotFoundException e) { }
				// about listener
				builder2.setNeutralButton(getText(R.string.ok), new AboutOkListener(this));
				myDialog = builder2.create();
				dialog = myDialog;				
				break;
			case 3:
				AlertDialog.Builder connectionBuilder = new AlertDialog.Builder(this);
				connectionBuilder.setIcon(R.drawable.dialog_alert);
				connectionBuilder.setTitle(R.string.data_connection);
				connectionBuilder.setMessage(R.string.data_connection_down);
				// ok listener
				connectionBuilder.setNeutralButton(getText(R.string.ok), new ConnectionOkListener(this));
				myDialog = connectionBuilder.create();
				dialog = myDialog;	
				// This dialog is recorded when it is created, not each time it is shown.
				tracker.a("/GameSelect/DialogConnection");
				break;
		}
		return dialog;
	}
	
	/**
	 * Create Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.level_select, menu);
		return true;
	}
	
	/**
	 * Destroy Activity
	 */
	@Override
	protected void onDestroy() {        
        super.onDestroy();
        // Checked here because a subclass may finish without ever calling startTracking.
        if(tracker != null) {
        	// stop tracking analytics
    		tracker.b();
    		tracker.d();
        }        
        System.gc();
	}		
	
	/**
	 * Toggle the car and track unlock after ten presses of the search key
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is always consumed, so the default search is not started. Every other key
		// goes to the default handling.
		boolean state = false;
		switch(keyCode) {
			case KeyEvent.KEYCODE_SEARCH:
				// check rapid tap count
				if(++unlockTapCount >= 10) {
					if(!unlocked) {
						Toast.makeText(this, "Cars and tracks UNLOCKED!", Toast.LENGTH_SHORT).show();
						
					} else {
						Toast.makeText(this, "Cars and tracks LOCKED!", Toast.LENGTH_SHORT).show();
					}
					unlocked = !unlocked;
					unlockTapCount = 0;					
				}
				state = true;
				break;
			default:
				state = super.onKeyDown(keyCode, event);
		}      
		return state;
	}
	
	/**
	 * Menu Selected Items
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent intent = null;

		boolean state = false;
		switch (item.getItemId()) {
			// The settings screen gets its tracking id, score service urls and login and badge
			// tokens through extras.
			case R.id.menu_settings:
				intent = new Intent(this, Settings.class);
				intent.putExtra("settingsGAT", "UA-XXXXXXX-X");
				intent.putExtra("settingsUrlName", "http://scores.example/modules/android/name2.php");
				intent.putExtra("settingsUrlPassword", "http://scores.example/modules/android/password.php");
				intent.putExtra("settingsUrlCountry", "http://scores.example/modules/android/country.php");
				intent.putExtra("settingsUrlPlayer", "http://scores.example/modules/android/player2.php");	
				intent.putExtra("settingsUrlRecords", "http://scores.example/modules/android/records.php");
				intent.putExtra("settingsBadgeToken", "trTT Racing");
				intent.putExtra("settingsLoginToken", "tr");
				startActivity(intent);				
				tracker.a("/GameSelect/Menu/Settings");				
				state = true;
				break;		
			case R.id.menu_mode:
				intent = new Intent(this, GameMode.class);				
				startActivity(intent);				
				tracker.a("/GameSelect/Menu/Mode");				
				state = true;
				break;
			case R.id.menu_car:
				intent = new Intent(this, GameCar.class);
				startActivity(intent);
				tracker.a("/GameSelect/Menu/Car");				
				state = true;
				break;
			case R.id.menu_records:
				// With no connection, dialog 3 is shown in place of the records site. The Records
				// path is recorded in both cases.
				boolean connection = ConnectionChecker.isConnected(this);
				if(!connection) {				
					showDialog(3);				
				} else {
					intent = new Intent(this, AppWebsite.class);
					// The site gets its base url, home page, the stored player name and the
					// default locale string.
					intent.putExtra("appwebsiteUrl", "http://scores.example/");
					intent.putExtra("appwebsiteHome", "index.php");
					intent.putExtra("appwebsitePlayer", PlayerSettings.getPlayerName(getBaseContext()));
					intent.putExtra("player_locale", Locale.getDefault().toString());		
					startActivity(intent);
				}				
				tracker.a("/GameSelect/Menu/Records");				
				state = true;
				break;
			case R.id.menu_update:				
				// This reuses the connection variable from the records case. Offline, both the
				// error path and the Update path are recorded.
				connection = ConnectionChecker.isConnected(this);
				if(!connection) {				
					showDialog(3);
					tracker.a("/Menu/Update/ErrorConnection");
				} else {					
					UpdateChecker.check(this, AppIdentity.getPackage(), "http://scores.example/modules/android/update.php", true);
				}				
				tracker.a("/GameSelect/Menu/Update");				
				state = true;
				break;
			case R.id.menu_help:
				showDialog(1);
				tracker.a("/GameSelect/Menu/Help");				
				state = true;
				break;
			case R.id.menu_about:
				showDialog(2);
				tracker.a("/GameSelect/Menu/About");				
				state = true;
				break;
			default:
				// Unhandled items return whatever the default handling returns.
				state = super.onMenuItemSelected(featureId, item);
				break;
		}
		return state;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are picked by position, not id. Reordering the level_select menu resource changes
		// which items get these icons, and this runs each time the menu is about to show.
		MenuItem packagesMenu = menu.getItem(1);
		packagesMenu.setIcon(PackageIconLoader.from(AppPreferences.getIconInfo(this, "com.ralvivan.ttr")).getIcon());
		MenuItem packageMenu = menu.getItem(2);
		packageMenu.setIcon(PackageBadgeLoader.from(AppPreferences.getBadgeInfo(this, "com.ralvivan.ttr")).getIcon());
		return super.onPrepareOptionsMenu(menu);
	}
}
