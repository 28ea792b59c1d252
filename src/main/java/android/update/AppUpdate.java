/*
 * Asks the user whether to update. The launching intent's update url, uri and old and new version
 * strings are copied into fields, and crash reporting is installed with the url. Dialog 1 is then
 * shown at once. onCreateDialog builds it from the update layout, with confirm and cancel
 * listeners that each get this activity. The back key closes the screen.
 */
package android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.crashreport.CrashHandler;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvivan.ttr.R;

public class AppUpdate extends Activity {

	/** update url */
	private String updateUrl = "";

	/** update uri */
	String updateUri = "";
	
	/** new version */
	private String newVersion = "";
	
	/** old version */
	private String oldVersion = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get update url
		updateUrl = getIntent().getStringExtra("updateUrl");	
		// Unlike the other fields, updateUri has package access, so other classes in this package
		// can read it.
		updateUri = getIntent().getStringExtra("updateUri");
		
		newVersion = getIntent().getStringExtra("updateNewVersion");
		oldVersion = getIntent().getStringExtra("updateOldVersion");
		
		// register crash reporting
		CrashHandler.install(this, updateUrl);	
		
		// request update
		showDialog(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, yet false is returned for every key, back included.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
    			finish();
    		break;
		}
    	return false;    	
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 falls through and returns null.
		Dialog dialog = null;

		switch (id) {
			case 1:
				View v = LayoutInflater.from(this).inflate(R.layout.update, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.update_title);			
				builder.setIcon(R.drawable.dialog_alert);				
				builder.setView(v);
				TextView oldVersionView = (TextView) v.findViewById(R.id.old_version);
				// Each view is null-checked, so a layout without that id leaves its text unset
				// instead of throwing.
				if(oldVersionView != null) {
					oldVersionView.setText(oldVersion);
				}
				TextView newVersionView = (TextView) v.findViewById(R.id.new_version);
				if(newVersionView != null) {
					newVersionView.setText(newVersion);
				}
				builder.setPositiveButton(R.string.update, new UpdateConfirmListener(this));
				builder.setNegativeButton(R.string.cancel, new UpdateCancelListener(this));
				dialog = builder.create();						
				break;
		}
		return dialog;
	}
}
