package com.pelbero.remomore.autobroadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.pelbero.optimize.privacycleaner.PrivacyCleanerUtilityTest;
import com.pelbero.remomore.HybridAfterLogin;
import com.pelbero.remomore.JunkFileCleanMessage;
import com.pelbero.remomore.R;
import com.pelbero.remomore.cloudcontrol.AlertDialogActivity;
import com.pelbero.remomore.cloudcontrol.CloudStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cloudserver.CloudServer;

/** J18: auto maintenance, its dialog and the junk message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyCleanerUtilityTest.FreeStorage.class)
public class AutoMaintenanceTest {
    /** The device's browser: two rows until the first delete. */
    public static class Browser extends ContentProvider {
        static List<String> deletes = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p != null ? p : new String[] {"_id"});
            for (int i = deletes.isEmpty() ? 2 : 0; i > 0; i--) c.addRow(new Object[c.getColumnCount()]);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { deletes.add(u + " " + s); return 2; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Class<?>[] receivers = {AutoCleanOneDayReciever.class, AutoCleanThreeDayReciever.class,
            AutoCleanSevenDayReciever.class, AutoCleanFifteenDayReciever.class, AutoCleanThirtyDayReciever.class};
    private final String[] options = {"rbOneDay", "rbThreeDays", "rbSevenDays", "rbFifteenDays", "rbOneMonth"};
    private File junk;
    private CloudServer server;

    @Before
    public void device() throws Exception {
        server = CloudStandIn.start();
        app.getSharedPreferences("ciuid_file", 0).edit().putString("CIUID", "CI7").commit();
        Browser.deletes.clear();
        Robolectric.setupContentProvider(Browser.class, "browser");
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.android.browser";
        shadowOf(app.getPackageManager()).installPackage(browser);
        File thumbnails = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails");
        thumbnails.mkdirs();
        junk = new File(thumbnails, "1.jpg");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[3000]);
        out.close();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scheduledPassCleansAndReports() throws Exception {
        app.getSharedPreferences("auto_custom_more_settings", 0).edit().putBoolean("bookmark", true).commit();
        final List<Integer> taskLists = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { taskLists.add(i.getIntExtra("size", -1)); }
        }, new IntentFilter("TASK_LIST"));

        app.sendBroadcast(new Intent(app, AutoCleanSevenDayReciever.class));
        CloudStandIn.waitFor(() -> !junk.exists() && taskLists.size() == 2);
        assertEquals("Sweepkit - Completed Cleaning", ShadowToast.getTextOfLatestToast());
        assertFalse(junk.exists());
        assertEquals("[content://browser/bookmarks bookmark == 0, content://browser/bookmarks bookmark == 1]", Browser.deletes.toString());
        assertEquals("[0, 0]", taskLists.toString());
        JSONObject figures = new JSONObject(CloudStandIn.await(server, "Info_Clean").params).getJSONObject("AMC");
        assertEquals("3000", figures.getString("JKFL"));
        assertEquals("2", figures.getString("BOOK"));

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        AlertDialogActivity dialogActivity = Robolectric.buildActivity(AlertDialogActivity.class, opens[opens.length - 1]).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Auto Maintenance Completed", shadowOf(dialog).getTitle().toString());
        assertEquals("Cache cleared\nBrowser history cleared\nBookmarks cleared\nJunk files cleaned\nRunning apps closed",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogActivity.isFinishing());

        Intent message = shadowOf(dialogActivity).getNextStartedActivity();
        assertEquals(JunkFileCleanMessage.class.getName(), message.getComponent().getClassName());
        JunkFileCleanMessage junkMessage = Robolectric.buildActivity(JunkFileCleanMessage.class, message).setup().get();
        assertEquals("3.00 kB", ((TextView) junkMessage.findViewById(R.id.tv_cleaned_size)).getText().toString());
        assertEquals(View.VISIBLE, junkMessage.findViewById(R.id.cv_remo_more_add).getVisibility());
        junkMessage.getitnow(null);
        Intent hybrid = shadowOf(junkMessage).getNextStartedActivity();
        HybridAfterLogin store = Robolectric.buildActivity(HybridAfterLogin.class, hybrid).setup().get();
        Intent view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelbero.remomore", view.getDataString());
        assertTrue(store.isFinishing());
    }

    @Test
    public void eachReceiverActsOnlyOnItsOwnOption() throws Exception {
        junk.delete();
        for (int r = 0; r < receivers.length; r++) {
            for (boolean own : new boolean[] {false, true}) {
                SharedPreferences.Editor times = app.getSharedPreferences("custom_auto_time", 0).edit();
                for (int o = 0; o < options.length; o++) times.putBoolean(options[o], (o == r) == own);
                times.commit();
                ShadowToast.reset();
                PrivacyCleanerUtilityTest.freed = 0;
                ((BroadcastReceiver) receivers[r].newInstance()).onReceive(app, new Intent());
                assertEquals(receivers[r] + " " + own, own ? 1 : 0, ShadowToast.shownToastCount());
                // with no thumbnails the chosen cache is still cleared
                CloudStandIn.waitFor(() -> !own || PrivacyCleanerUtilityTest.freed != 0);
                assertEquals(receivers[r] + " " + own, own ? Long.MAX_VALUE : 0, PrivacyCleanerUtilityTest.freed);
            }
        }
    }

    @Test
    public void disabledOrNothingChosenDoesNothing() throws Exception {
        app.getSharedPreferences("custom_auto_time", 0).edit().putBoolean("rbDisable", true).commit();
        new AutoCleanOneDayReciever().onReceive(app, new Intent());
        app.getSharedPreferences("custom_auto_time", 0).edit().putBoolean("rbDisable", false).commit();
        app.getSharedPreferences("auto_custom_more_settings", 0).edit()
                .putBoolean("history", false).putBoolean("cache", false).commit();
        new AutoCleanThirtyDayReciever().onReceive(app, new Intent());
        CloudStandIn.waitFor(() -> false);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        assertTrue(junk.exists());
        assertTrue(Browser.deletes.isEmpty());
        assertNull(server.last("Info_Clean"));
    }

    @Test
    public void dialogListsOnlyCleanedItemsAndJunkMessageHidesAdForParentTwo() {
        Intent intent = new Intent(app, AlertDialogActivity.class).putExtra("history", true).putExtra("junk", false);
        AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Browser history cleared", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        app.getSharedPreferences("Parent_Control", 0).edit().putInt("parent", 2).commit();
        JunkFileCleanMessage message = Robolectric.buildActivity(JunkFileCleanMessage.class).setup().get();
        assertEquals(View.GONE, message.findViewById(R.id.cv_remo_more_add).getVisibility());
        message.ok(null);
        assertTrue(message.isFinishing());
    }
}
