/*
 * Starts and stops the KeepAlive service with an explicit intent built from the given context; the
 * stop call builds the same intent, so it targets the same service.
 */
package com.pelbero.utility.applock;

import android.content.Context;
import android.content.Intent;

import com.pelbero.remomore.cloudcontrol.KeepAlive;

public class KeepAliveAlaramManager {

	public static void startAlaramManage(final Context appContext) {

		final Intent intent = new Intent(appContext, KeepAlive.class);
		
		appContext.startService(intent);
	}

	public static void stopAlaramManager(final Context appContext) {

		final Intent intent = new Intent(appContext, KeepAlive.class);
		appContext.stopService(intent);
	}

}
