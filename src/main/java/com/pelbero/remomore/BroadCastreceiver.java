package com.pelbero.remomore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base receiver of the app's receivers; its onReceive does nothing, so subclasses may call super.
 */
public class BroadCastreceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
