/*
 * Handles the boot-completed broadcast. Once the agreement flag is cleared, it sends the cloud and
 * ping broadcasts right away and schedules them to repeat. When parent mode is nonzero, it starts
 * each enabled lock service that is not already running, plus the keep-alive alarm. mContextRece
 * carries the receiver's context into startAllServices, so onReceive has to set it before that
 * method runs.
 */
package com.pelbero.remomore;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.pelbero.lock.applevel.CryingAppTable;
import com.pelbero.lock.applevel.WatchDogServiceForApp;
import com.pelbero.lock.weblevel.PrefTable;
import com.pelbero.lock.weblevel.WatchDogServiceForWeb;
import com.pelbero.remomore.cloudcontrol.CloudCommunication;
import com.pelbero.remomore.cloudcontrol.PingServiceCommunication;
import com.pelbero.utility.Utility;
import com.pelbero.utility.applock.ApplockService;
import com.pelbero.utility.applock.ApplockServiceLollipop;
import com.pelbero.utility.applock.KeepAliveAlaramManager;

import java.util.List;

public class OnRestartDevice extends BroadcastReceiver {
	/**
	 * Set on each onReceive call and read by startAllServices.
	 */
	Context mContextRece;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContextRece = context;
		SharedPreferences settings;
		// Any other action is ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

			settings =  context.getSharedPreferences(Utility.FIRST_TIME_PREF, 0);
			// A missing flag defaults to true, so communication starts only after "not_agreed_yet"
			// has been stored as false.
			boolean initialCheck = settings.getBoolean("not_agreed_yet", true);
			
			if(!initialCheck){
				initiateCommunication(context);
			}
			SharedPreferences parentCheck = context.getSharedPreferences(
					"Parent_Control", 0);
			int getCheck = parentCheck.getInt("parent", 0);

			// "parent" defaults to 0, in which case no services or keep-alive alarm are started.
			if (getCheck != 0) {
				startAllServices();
				SharedPreferences junkPref = context.getSharedPreferences(Utility.clean, 0);
				if(junkPref.getBoolean("on_going", false)){
				
				}
                
				KeepAliveAlaramManager.startAlaramManage(context);
			}
		}

	}

	public void initiateCommunication(Context context){
		
		Intent i = new Intent(context,CloudCommunication.class);
		Intent ping = new Intent(context,PingServiceCommunication.class);
		context.sendBroadcast(i);
		context.sendBroadcast(ping);
		
		// The AlarmManager is kept in a static field on SplashScreen and reused when already set.
		if(SplashScreen.alarmManager == null)
		SplashScreen.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// The ping alarm first fires 300000 ms (5 minutes) after now and then every 5 minutes.
		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. With FLAG_UPDATE_CURRENT
		// and a fixed request code, a repeat registration replaces the existing alarm instead of
		// adding a second one.
		SplashScreen.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
				SystemClock.elapsedRealtime() + 300000L, 300000L, 
				PendingIntent.getBroadcast(context, 93037241, 
				ping, PendingIntent.FLAG_UPDATE_CURRENT));
			// The cloud broadcast repeats every fifteen minutes, and its own request code keeps
			// its PendingIntent separate from the ping one.
			SplashScreen.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
				SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, 
					AlarmManager.INTERVAL_FIFTEEN_MINUTES, 
					PendingIntent.getBroadcast(context,
					1234561, i, 
							PendingIntent.FLAG_UPDATE_CURRENT));
		
	
	}

	/**
	 * PrefTable is opened before the getData calls that read the locker switches.
	 */
	public void startAllServices() {

		// watchdog for app locker
		PrefTable.open(mContextRece);

		// Each watchdog starts only when it is not already running and its preference switch is
		// on.
		if (!isServiceRunning(mContextRece, WatchDogServiceForApp.class.getName())) {
			if (PrefTable.getData(Utility.APP_LOCKER)) {
				Intent service = new Intent(mContextRece, WatchDogServiceForApp.class);
				mContextRece.startService(service);
			}
		}

		// watchdog for web locker
		if (!isServiceRunningWeb(mContextRece,
				WatchDogServiceForWeb.class.getName())) {
			if (PrefTable.getData(Utility.WEB_LOCKER)) {
				Intent service = new Intent(mContextRece, WatchDogServiceForWeb.class);
				mContextRece.startService(service);
			}
		}

		// watchdog for crying app locker
		CryingAppTable table = new CryingAppTable(mContextRece);
		// The applock services start only when isPasswordCorrect(" ") returns false. On Lollipop
		// and later both ApplockServiceLollipop and ApplockService are started; earlier versions
		// start only ApplockService.
		if (!table.isPasswordCorrect(" ")) {
			if (Utility.mANDROID_SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
				Intent unpass = new Intent(mContextRece,ApplockServiceLollipop.class);
				unpass.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContextRece.startService(unpass);

				Intent applock = new Intent(mContextRece,ApplockService.class);
				applock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContextRece.startService(applock);
			} else {
				Intent unpass = new Intent(mContextRece,ApplockService.class);
				unpass.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContextRece.startService(unpass);
			}
		}

		 KeepAliveAlaramManager.startAlaramManage(mContextRece);
	}

	/**
	 * Scans the running-service list (no size limit) and returns true on the first exact
	 * class-name match.
	 */
	public static boolean isServiceRunning(Context context,
			String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (RunningServiceInfo runningServiceInfo : services) {
			if (serviceClassName.equals(runningServiceInfo.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Performs the same class-name scan as isServiceRunning.
	 */
	public static boolean isServiceRunningWeb(Context context,String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (RunningServiceInfo runningServiceInfo : services) {
			if (serviceClassName.equals(runningServiceInfo.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan, but fixed to the ApplockService class name.
	 */
	public static boolean isServiceRunninguninstall(Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (RunningServiceInfo runningServiceInfo : services) {
			if (ApplockService.class.getName().equals(
					runningServiceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
