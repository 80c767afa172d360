/*
 * Receiver that, after its parent's handling, sends a broadcast to CloudControlTenMinReciever once
 * the first-launch agreement flag is cleared.
 */
package com.pelbero.remomore;

import android.content.Context;
import android.content.Intent;

import com.pelbero.remomore.cloudcontrol.CloudControlTenMinReciever;
import com.pelbero.utility.Utility;

/**
 * Broadcast receiver that notifies CloudControlTenMinReciever once the user
 * has agreed on first launch.
 */

public class WifionandOffMode extends BroadCastreceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // "not_agreed_yet" defaults to true, so nothing is sent until that flag has been stored as
        // false.
        if(!context.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).getBoolean("not_agreed_yet",true)){
            Intent intentAlarm = new Intent(context, CloudControlTenMinReciever.class);
            context.sendBroadcast(intentAlarm);
        }
    }

}
