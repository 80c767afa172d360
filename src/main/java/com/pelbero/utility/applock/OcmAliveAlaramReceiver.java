/*
 * When the "parent" int in the Parent_Control preferences is non-zero, runs
 * CloudUtility.doMoreValues and then writes 0 under "first" in the OCMTRAN preferences with a
 * synchronous commit. A missing or zero value does nothing.
 */
package com.pelbero.utility.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelbero.remomore.cloudcontrol.CloudUtility;

public class OcmAliveAlaramReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences pref = context.getSharedPreferences("Parent_Control", Context.MODE_PRIVATE);
		int agreeparent = pref.getInt("parent", 0);

		if(agreeparent!=0){
		
		CloudUtility CU = new CloudUtility(context);
		CU.doMoreValues();
		
		
		SharedPreferences firsttime = context.getSharedPreferences(
				"OCMTRAN", Context.MODE_PRIVATE);
		SharedPreferences.Editor firstedit = firsttime.edit();
		firstedit.putInt("first", 0);
		firstedit.commit();
		
		}
		
		
	}
}
