package com.pelbero.remomore.cloudcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;

import com.pelbero.remomore.JunkFileCleanMessage;

/**
 * Opened from the auto maintenance notification: lists what the pass cleaned.
 */
public class AlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        StringBuilder message = new StringBuilder();
        if (intent.getBooleanExtra("cache", false)) {
            message.append("Cache cleared\n");
        }
        if (intent.getBooleanExtra("history", false)) {
            message.append("Browser history cleared\n");
        }
        if (intent.getBooleanExtra("bookmark", false)) {
            message.append("Bookmarks cleared\n");
        }
        if (intent.getBooleanExtra("junk", false)) {
            message.append("Junk files cleaned\n");
        }
        if (intent.getBooleanExtra("runningApps", false)) {
            message.append("Running apps closed\n");
        }

        new AlertDialog.Builder(this)
                .setTitle(getSharedPreferences("HEDARTEXT", 0).getString("ocmheader", ""))
                .setMessage(message.toString().trim())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (intent.getBooleanExtra("junk", false)) {
                            // JKFL is the junk size in bytes that addMaintenanceFigures stored
                            // before the clean.
                            long junk = Long.parseLong(getSharedPreferences("AUTO_MAINTENANCE", 0).getString("JKFL", "0"));
                            Intent junkMessage = new Intent(AlertDialogActivity.this, JunkFileCleanMessage.class);
                            junkMessage.putExtra("TOTALSize", Formatter.formatFileSize(AlertDialogActivity.this, junk));
                            startActivity(junkMessage);
                        }
                        finish();
                    }
                })
                .show();
    }
}
