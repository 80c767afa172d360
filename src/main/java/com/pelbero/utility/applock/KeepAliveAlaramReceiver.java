/*
 * Reacts to each broadcast according to the screen state. With the screen on, it starts the app
 * and web watchdog services when they are not running and their PrefTable flags are set, and it
 * starts ApplockService unless CryingAppTable accepts a single-space password. With the screen
 * off, it stops all three services. Also with the screen off, when the "not_agreed_yet" flag is
 * stored as false, it makes sure a five-minute repeating ping alarm exists, keeping the
 * AlarmManager in the static SplashScreen.alarmManager field. The three static helpers each scan
 * the running-services list for a class name.
 */
package com.pelbero.utility.applock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;

import com.pelbero.lock.applevel.CryingAppTable;
import com.pelbero.lock.applevel.WatchDogServiceForApp;
import com.pelbero.lock.weblevel.PrefTable;
import com.pelbero.lock.weblevel.WatchDogServiceForWeb;
import com.pelbero.remomore.SplashScreen;
import com.pelbero.remomore.cloudcontrol.PingServiceCommunication;
import com.pelbero.utility.Utility;

import java.util.List;

public class KeepAliveAlaramReceiver extends BroadcastReceiver {
	
	SharedPreferences firstTime;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean screenOn = pm.isScreenOn();
		
		if(screenOn){
		// PrefTable is opened before the getData reads below.
		PrefTable.open(context);
		
		if (!isServiceRunning(context, WatchDogServiceForApp.class.getName())) {
			if (PrefTable.getData(Utility.APP_LOCKER)) {
				Intent serviceIntent = new Intent(context, WatchDogServiceForApp.class);
				context.startService(serviceIntent);
			}
		}
		// adding service for web
		if (!isServiceRunningWeb(context, WatchDogServiceForWeb.class.getName())) {
			if (PrefTable.getData(Utility.WEB_LOCKER)) {
				Intent serviceIntent = new Intent(context, WatchDogServiceForWeb.class);
				context.startService(serviceIntent);
			}
		}
		CryingAppTable CryDb = new CryingAppTable(context);
		// The check passes a single space to isPasswordCorrect; a false result leads to
		// ApplockService being started.
		Boolean blockuninstall = CryDb.isPasswordCorrect(" ");
		if (!blockuninstall) {
			Intent serviceIntent = new Intent(context, ApplockService.class);
			context.startService(serviceIntent);
		}
		
		}else{
			
			// Mode 0 is MODE_PRIVATE. A missing "not_agreed_yet" key defaults to true, so no ping
			// alarm is set up until the flag is stored as false.
			firstTime = context.getSharedPreferences(Utility.FIRST_TIME_PREF, 0);
			
			boolean notAgree =firstTime.getBoolean("not_agreed_yet", true);
			
			if(!notAgree){
				
			Intent pingintent = new Intent(context, PingServiceCommunication.class);
			// FLAG_NO_CREATE returns null when no matching PendingIntent with request code
			// 93037241 exists, so alarmUp is false only when none has been registered yet.
			boolean alarmUp = (PendingIntent.getBroadcast(context, 93037241,
					pingintent, PendingIntent.FLAG_NO_CREATE) != null);
			if (alarmUp == false) {
				
				// One ping is sent right away. The ELAPSED_REALTIME_WAKEUP alarm below first fires
				// 5 × 60 × 1000 = 300000 ms from now and then every 300000 ms. It reuses request
				// code 93037241, so later FLAG_NO_CREATE checks find it and skip setting it up
				// again.
				context.sendBroadcast(pingintent);

				// Server ping service for every 5 min
				if (SplashScreen.alarmManager == null) {
					// creating a AlarmManager
					SplashScreen.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				}
				// Creating a PendingIntent
				final PendingIntent pi = PendingIntent.getBroadcast(context, 93037241, pingintent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				// turning on the alarm
				SplashScreen.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + (5 * 60 * 1000), (5 * 60 * 1000), pi);
			}
			}
			
			// These stops run whenever the screen is off, whatever the agreement flag holds.
			Intent serviceIntent = new Intent(context, ApplockService.class);
			context.stopService(serviceIntent);
			Intent serviceIntent1 = new Intent(context, WatchDogServiceForApp.class);
			context.stopService(serviceIntent1);
			Intent serviceIntent2 = new Intent(context, WatchDogServiceForWeb.class);
			context.stopService(serviceIntent2);
		}
	}

	// Checks whether the service with the given class name is running
	public static boolean isServiceRunning(final Context context, final String className) {
		// Integer.MAX_VALUE asks for the whole running-services list. The first entry whose class
		// name matches exactly returns true; an empty list gives false.
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (final RunningServiceInfo runningServiceInfo : services) {
			if (className.equals(runningServiceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as isServiceRunning, used for the web watchdog service.
	 */
	public static boolean isServiceRunningWeb(final Context context, final String className) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (final RunningServiceInfo runningServiceInfo : services) {
			if (className.equals(runningServiceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan, with the class fixed to ApplockService.
	 */
	public static boolean isServiceRunninguninstall(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (final RunningServiceInfo runningServiceInfo : services) {
			if (ApplockService.class.getName().equals(
					runningServiceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
