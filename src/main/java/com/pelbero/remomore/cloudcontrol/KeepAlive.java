package com.pelbero.remomore.cloudcontrol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeepAlive extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    // TODO skeleton
}
