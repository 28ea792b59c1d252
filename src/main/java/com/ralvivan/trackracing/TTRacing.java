package com.ralvivan.trackracing;

import android.gamedb.c;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvivan.ttr.common.AppInfo;
import com.ralvivan.ttr.common.BaseActivity;
import com.ralvivan.ttr.common.Log2;
import com.ralvivan.ttr.common.PlayerUpdater;

/**
 * Entry activity listing the levels of the current category; the static fields below are shared
 * with the other screens of the game.
 */
public class TTRacing extends BaseActivity
{
	// player info
	static String playerId = "";
	static String playerName = "";
	static int playerLevel = 0;
	// levelmode info
	static int currentCategory = 0;
	/**
	 * Falls back to 3 when the stored text is not a number, and is 0 when the check on line 148
	 * fails.
	 */
	static int savedCount = 0;
	static int selectedIndex = 0;
	static int selectedRow = 0;
	// level list info
	private ListView levelList = null;
	private LevelAdapter levelAdapter = null;

	private String getCellString( int i, int column )
	{
		// Each adapter item is a Cursor positioned on row i, so the column is read straight from
		// it.
		Cursor cursor = (Cursor) ( (LevelAdapter) levelList.getAdapter() ).getItem( i );
		return cursor.getString( column );
	}

	private void loadPlayerInfo( Context parent )
	{
		playerId = android.f.a_2.a( parent );
		playerName = android.f.a_2.b( parent );
		playerLevel = android.f.a_2.c( parent );
		if ( android.a.a_2.b( parent ) ) {
			// The reminder shows only when the name is empty or starts with "player".
			if ( playerName.length() == 0 || playerName.startsWith( "player" ) )
				Toast.makeText( this, R.string.player_name_reminder, Toast.LENGTH_LONG ).show();
		}
	}

	private void loadLevels( int mode )
	{
		Cursor cursor = c.b( this, mode );
		startManagingCursor( cursor );
		// The adapter is built once; later calls keep the first adapter and do not set the new
		// cursor on it.
		if ( levelAdapter == null ) {
			levelAdapter = new LevelAdapter( this, this,
			        cursor, new String[] {}, new int[] {} );
			levelList.setAdapter( levelAdapter );
		}
	}

	@Override
	public void onCreate( Bundle db )
	{
		super.onCreate( db );
		android.crashreport.c.a( this, "http://racing.example/modules/android/crash.php" );
		initTracker();
		tracker.trackPage( "/TTRacing" );
		if ( android.e.b.b( this, AppInfo.getAppPackage() ) ) {
			AppInfo.unlocked = true;
			Log2.enableLogging();
		}
		android.a.a_2.a( this );
		android.g.b.a( this, "com.ralvivan.ttr" );
		c.c( this );
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo( this.getPackageName(), 0 );
			// An empty stored value means this block has not run yet, so the install page is
			// tracked once.
			if ( android.g.b.i( this, AppInfo.getAppPackage() ).length() == 0 ) {
				android.g.b.b( this, AppInfo.getAppPackage(), android.e.a_2.a( this ) );
				tracker.trackPage( "/TTRacing/Install/" + info.versionName );
				Log2.logInfo( "[TTRacing]", "app installed succesfully" );
			}
		} catch ( android.content.pm.PackageManager.NameNotFoundException err ) {
			Log2.logError( "[TTRacing]", "onCreate - exception / namenotfound" );
		}
		android.i.a_2.a( this, AppInfo.getAppPackage(), "http://racing.example/modules/android/update.php", false );
		PlayerUpdater.startUpdate( this, false );
		setContentView( R.layout.level_list );
		// levelList must be set before any loadLevels call, which reads it.
		levelList = (ListView) findViewById( android.R.id.list );
		levelList.setOnItemClickListener( new TrackSelectListener( this ) );
		levelList.setOnScrollListener( new ListScrollListener( this ) );
		registerForContextMenu( levelList );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dropped so loadLevels builds a fresh adapter if the activity is created again.
		levelAdapter = null;
		levelList = null;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result = true;
		switch ( keyCode ) {
		case KeyEvent.KEYCODE_SEARCH: {
			unlockTaps++;
			// Ten presses of the search key flip the unlocked flag and reset the count.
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
		if ( android.g.b.f( this.getBaseContext(), "com.ralvivan.ttr" ) < 0 ) {
			Intent activity = new Intent( this, GameMode.class );
			startActivity( activity );
		}
		else if ( android.g.b.e( this.getBaseContext(), "com.ralvivan.ttr" ) < 0 ) {
			Intent activity = new Intent( this, GameCar.class );
			startActivity( activity );
		}
		else {
			loadPlayerInfo( this );
		}
		// set game settings
		currentCategory = android.g.b.f( this.getBaseContext(), "com.ralvivan.ttr" );
		if ( android.g.b.b( this.getBaseContext(), "com.ralvivan.ttr" ) ) {
			try {
				savedCount = Integer.valueOf( android.g.b.h( this.getBaseContext(), "com.ralvivan.ttr" ) );
			} catch ( NumberFormatException nfe ) {
				savedCount = 3;
			}
		}
		else {
			savedCount = 0;
		}
	}

	@Override
	public void onWindowFocusChanged( boolean f )
	{
		super.onWindowFocusChanged( f );
		if ( f ) {
			// Levels load when the window gains focus, so returning from GameMode or GameCar shows
			// the new category.
			loadLevels( currentCategory );
		}
	}

}
