package android.update;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.crashreport.CrashHandler;
import android.os.Handler;
import android.os.IBinder;
import android.storage.GamePrefs;

import app.time.TimeStamp;

public class UpdateService extends Service {
		
	/** package name */
	String packageName = "";
	
	/** update url */
	String updateUrl  = "";
	
	/** market url */
	String marketUrl  = "";

	/** force update */
	static boolean forceUpdate = false;
	
	/** installed version name */
	static String installedVersionName = "";
	
	/** installed version code */
	static int installedVersionCode = 1;

	/** newest version code and name the server gave; the name is null when its answer was unreadable */
	int newVersionCode = 0;
	String newVersionName = null;
	
    /**
     * Class for clients to access
     */
	private final IBinder binder = new UpdateBinder(this);
	    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }    
    
	/**
	 * Bound to the looper of the main thread, where services are created; runnables posted from
	 * the check thread run there.
	 */
	final Handler handler = new Handler();
	
	private Runnable updateRunnable = new UpdateCheckTask(this);

	/** Runnable Update Result */
	final Runnable checkRunnable = new UpdateFinishTask(this);
	
	/** Runnable Stop Service */
	final Runnable stopRunnable = new UpdateStopTask(this);
	
	@Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        packageName = intent.getStringExtra("updatePackage");
		updateUrl = intent.getStringExtra("updateUrl");
		
		marketUrl = "market://details?id=" + packageName;
		
		// register crash reporting
		CrashHandler.install(this, updateUrl);
		
		//check if has network connection
		if(android.network.ConnectionChecker.isConnected(getBaseContext())) {
			// get last update check time
			String lastUpdateCheck = GamePrefs.getLastUpdateCheck(this, packageName);
			TimeStamp interval =  new TimeStamp(lastUpdateCheck);	
			// check if last update interval has elapsed
			if(interval.isExpired(1) || forceUpdate) {								
				PackageManager pm = getPackageManager();				
				PackageInfo pi;
				try {
					// If the lookup fails, the static version fields keep their previous values,
					// which start as code 1 and an empty name.
					pi = pm.getPackageInfo(getPackageName(), 0);
					installedVersionCode = pi.versionCode;
					installedVersionName = pi.versionName;
				} catch (PackageManager.NameNotFoundException e) { }				
				// check for update
				Thread	thread = new Thread(null, updateRunnable, "UpdateServiceTask");
		        thread.start();
			}
			
		} 
		
		// The service stops right away, whether or not a check is running; stopping it does not
		// end the started thread.
		stopSelf();	
	}
}
