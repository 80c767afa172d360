/*
 * Handles the tap on the panic notification: it closes open system dialogs and writes the stop
 * state into the START_PANIC preferences. It then starts PanicService so the service reads that
 * state and stops the alarm, and finally cancels the notification whose id came in the intent.
 */
package com.pelbero.remomore.cloudcontrol;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelbero.utility.Utility;

public class NotificationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// If the extra is missing, the id defaults to 0, and cancel then targets notification 0.
		int notificationId = intent.getIntExtra("notificationId", 0);
		Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.sendBroadcast(it);
		SharedPreferences value = context.getSharedPreferences(Utility.START_PANIC, 0);
		SharedPreferences.Editor editor = value.edit();
		// PanicService.onStart treats key 2 as stop: it cancels the timer, resets the player,
		// posts the report and sets key back to 0.
		editor.putInt("key", 2);
		editor.putInt("runningpanic", 0);
		editor.commit();

		Intent io = new Intent(context.getApplicationContext(),PanicService.class);
		io.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startService(io);
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notificationId);

	}



}
