package com.pelbero.lock.weblevel;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.pelbero.lock.applevel.WatchDogServiceForApp;
import com.pelbero.utility.WebUtility;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Web locker: every two seconds, a new visit in the browser history to a domain locked always or by
 * today's schedule is left for the home screen, counted as a breach and posted to the server.
 */
public class WatchDogServiceForWeb extends Service {

    private Handler handler;
    private CryingWebTable cryingWebTable;
    private static long lastVisit = -1;
    private Runnable watch = new Runnable() {
        @Override
        public void run() {
            checkHistory();
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        cryingWebTable = new CryingWebTable(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(watch);
        handler.post(watch);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(watch);
        super.onDestroy();
    }

    private void checkHistory() {
        String url = null;
        long visit = 0;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Uri.parse("content://browser/bookmarks"),
                    new String[]{"url", "date"}, "bookmark = 0", null, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                url = cursor.getString(0);
                visit = cursor.getLong(1);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // each visit is handled once, so leaving the browser ends the redirects
        if (url == null || visit == lastVisit) {
            return;
        }
        lastVisit = visit;
        String domain = WebUtility.getBaseDomain(url);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // status 2 is the weekly schedule, status 1 always locked (checkDomain)
        if (cryingWebTable.isWebBlocked(domain, day) || cryingWebTable.checkDomain(domain)) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            cryingWebTable.updateBreaches(domain);
            Map<String, Object> breach = new HashMap<String, Object>();
            breach.put("BRW", domain + "," + cryingWebTable.selectBreaches(domain));
            WatchDogServiceForApp.postBreach(this, breach);
        }
    }
}
