package com.pelbero.utility.applock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ApplockService extends Service {
    public static Context context;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    // TODO skeleton
}
