/*
 * Main level-list screen. onCreate sets up crash reporting, prefs, the level database,
 * first-install bookkeeping and update checks, then builds the list and its listeners. onResume
 * opens GameMode or GameCar when the stored mode or car is negative, otherwise it loads player
 * info; in every case it refreshes the category and ghost settings. The levels themselves load
 * when the window gains focus, using that category. Player, category, ghost and record fields are
 * static and shared across the package.
 */
package com.ralvivan.trackracing;

import android.gamedb.GameDbReader;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivan.ttr.common.AppInfo;
import com.ralvivan.ttr.common.BaseActivity;
import com.ralvivan.ttr.common.Log2;
import com.ralvivan.ttr.common.PlayerUpdater;

public class TTRacing extends BaseActivity
{
	// player info
	static String playerId = "";
	static String playerName = "";
	static int playerCountry = 0;
	// levelmode info
	static int currentCategory = 0;
	/**
	 * Falls back to 3 when the stored text is not a number, and is 0 when ghosts are off.
	 */
	static int ghostType = 0;
	static int userRecord = 0;
	static int onlineRecord = 0;
	// level list info
	private ListView levelList = null;
	private LevelAdapter levelAdapter = null;
	// shown while more rows lie below the visible ones
	TextView scrollHint = null;

	/**
	 * Reads a column from the cursor that the adapter returns for row i. The cast needs the
	 * LevelAdapter that loadLevels installs, so this must not be called before the first load.
	 */
	String getCellString( int i, int column )
	{
		Cursor cursor = (Cursor) ( (LevelAdapter) levelList.getAdapter() ).getItem( i );
		return cursor.getString( column );
	}

	/**
	 * Copies the player's id, login and country index from UserData into the static fields. Only
	 * when a connection exists does it remind the player about the name, if the name is empty or
	 * starts with "player".
	 */
	private void loadPlayerInfo( Context parent )
	{
		playerId = android.online.UserData.getUserId( parent );
		playerName = android.online.UserData.getUserLogin( parent );
		playerCountry = android.online.UserData.getUserCountryIndex( parent );
		if ( android.network.ConnectionChecker.isConnected( parent ) ) {
			if ( playerName.length() == 0 || playerName.startsWith( "player" ) )
				Toast.makeText( this, R.string.player_name_reminder, Toast.LENGTH_LONG ).show();
		}
	}

	private void loadLevels( int mode )
	{
		Cursor cursor = GameDbReader.queryLevels( this, mode );
		// The activity manages the cursor's lifecycle together with its own.
		startManagingCursor( cursor );
		// The adapter is built once; later calls hand it the new category's cursor.
		if ( levelAdapter == null ) {
			levelAdapter = new LevelAdapter( this, this,
			        cursor, new String[] {}, new int[] {} );
			levelList.setAdapter( levelAdapter );
		}
		else
			levelAdapter.swapCursor( cursor );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		android.crashreport.CrashHandler.install( this, "http://racing.example/modules/android/crash.php" );
		initTracker();
		tracker.a( "/TTRacing" );
		// A debuggable build starts with cars and tracks unlocked and logging turned on.
		if ( android.device.DeviceUtil.isDebuggable( this, AppInfo.getAppPackage() ) ) {
			unlocked = true;
			Log2.enableLogging();
		}
		android.network.ConnectionChecker.init( this );
		android.storage.GamePrefs.openPrefs( this, "com.ralvivan.ttr" );
		GameDbReader.isAvailable( this );
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo( this.getPackageName(), 0 );
			// An empty stored installation value marks a first launch: an installation id is saved
			// and the install event is recorded. Later launches skip this block once a non-empty
			// id has been saved.
			if ( android.storage.GamePrefs.getInstallation( this, AppInfo.getAppPackage() ).length() == 0 ) {
				android.storage.GamePrefs.setInstallation( this, AppInfo.getAppPackage(), android.device.DeviceId.getInstallationId( this ) );
				tracker.a( "/TTRacing/Install/" + info.versionName );
				Log2.logInfo( "[TTRacing]", "app installed succesfully" );
			}
		} catch ( android.content.pm.PackageManager.NameNotFoundException err ) {
			// A missing package info is only logged, and the rest of setup continues.
			Log2.logError( "[TTRacing]", "onCreate - exception / namenotfound" );
		}
		android.update.UpdateChecker.check( this, AppInfo.getAppPackage(), "http://racing.example/modules/android/update.php", false );
		PlayerUpdater.startUpdate( this, false );
		setContentView( R.layout.level_list );
		levelList = (ListView) findViewById( android.R.id.list );
		scrollHint = (TextView) findViewById( R.id.scroll_hint );
		levelList.setOnItemClickListener( new TrackSelectListener( this ) );
		levelList.setOnScrollListener( new ListScrollListener( this ) );
		registerForContextMenu( levelList );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		levelAdapter = null;
		levelList = null;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result = true;
		switch ( keyCode ) {
		// Each search-key press counts toward a toggle. On the tenth press unlocked flips, a toast
		// shows the new state, and the count resets to 0. The key is consumed by returning true
		// and never reaches the base class.
		case KeyEvent.KEYCODE_SEARCH: {
			unlockTaps++;
			if ( unlockTaps >= 10 ) {
				if ( !unlocked )
					Toast.makeText( this, "Cars and tracks UNLOCKED!", Toast.LENGTH_SHORT ).show();
				else
					Toast.makeText( this, "Cars and tracks LOCKED!", Toast.LENGTH_SHORT ).show();
				unlocked = !unlocked;
				unlockTaps = 0;
			}
			break;
		}
		default: {
			result = super.onKeyDown( keyCode, event );
		}
		}
		return result;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		System.gc();
		// do we have game mode
		if ( android.storage.GamePrefs.getPlayerMode( this.getBaseContext(), "com.ralvivan.ttr" ) < 0 ) {
			// A negative stored mode means no mode has been chosen, so mode selection opens. Car
			// selection opens only when a mode exists but the stored car is negative.
			Intent activity = new Intent( this, GameMode.class );
			startActivity( activity );
		}
		else if ( android.storage.GamePrefs.getPlayerCar( this.getBaseContext(), "com.ralvivan.ttr" ) < 0 ) {
			Intent activity = new Intent( this, GameCar.class );
			startActivity( activity );
		}
		else {
			// Player info loads only when both a mode and a car are stored.
			loadPlayerInfo( this );
		}
		// set game settings
		currentCategory = android.storage.GamePrefs.getPlayerMode( this.getBaseContext(), "com.ralvivan.ttr" );
		// Category and ghost settings are re-read on every resume, even when a selection screen
		// has just been started.
		if ( android.storage.GamePrefs.isGameGhost( this.getBaseContext(), "com.ralvivan.ttr" ) ) {
			try {
				ghostType = Integer.valueOf( android.storage.GamePrefs.getGameGhostType( this.getBaseContext(), "com.ralvivan.ttr" ) );
			} catch ( NumberFormatException nfe ) {
				ghostType = 3;
			}
		}
		else {
			ghostType = 0;
		}
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		if ( hasFocus ) {
			// Levels reload each time the window gains focus, so a category chosen on the mode
			// screen shows once the player returns here.
			loadLevels( currentCategory );
		}
	}

}
