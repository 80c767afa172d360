/*
 * Shows a stop screen whose button handler records in the START_PANIC preferences that the panic
 * run has ended, then starts PanicService and closes the screen.
 */
package com.pelbero.remomore.cloudcontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.pelbero.remomore.R;
import com.pelbero.utility.Utility;

public class StopPanicAlarmActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop_panic_alarm);
    }

    public void stopAlarm(View view){

        SharedPreferences Valuepref= getSharedPreferences(Utility.START_PANIC,MODE_PRIVATE);
        SharedPreferences.Editor Valueeditor=Valuepref.edit();
        Valueeditor.putInt("key",2);
        Valueeditor.putInt("runningpanic", 0);
        // commit writes synchronously, so both values are on disk before PanicService is started
        // just below.
        Valueeditor.commit();

        Intent panicService = new Intent(getApplicationContext(), PanicService.class);
        panicService.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startService(panicService);
        finish();
    }
}
