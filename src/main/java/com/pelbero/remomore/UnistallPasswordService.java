package com.pelbero.remomore;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.pelbero.utility.applock.ApplockServiceLollipop;

/**
 * Started after the right uninstall password: stops ApplockServiceLollipop, opens the system
 * uninstall dialog for this app and stops itself.
 */
public class UnistallPasswordService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopService(new Intent(this, ApplockServiceLollipop.class));
        Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName()));
        uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(uninstall);
        stopSelf();
        return START_NOT_STICKY;
    }
}
