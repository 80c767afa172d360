package com.pelbero.lock.applevel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class WatchDogServiceForApp extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    // TODO skeleton
}
