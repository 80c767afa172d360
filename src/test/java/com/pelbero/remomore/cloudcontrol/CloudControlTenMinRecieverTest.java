package com.pelbero.remomore.cloudcontrol;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.pelbero.lock.applevel.CryingAppBean;
import com.pelbero.lock.applevel.CryingAppTable;
import com.pelbero.lock.weblevel.CryingWebTable;
import com.pelbero.lock.weblevel.PrefTable;
import com.pelbero.utility.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the ten-minute receiver's RequestHandler and the other cloud receivers against an
 * in-process CloudServer, then checks the tables and preferences they change.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudControlTenMinRecieverTest {
    /**
     * Weekly schedule spliced into command JSON: only daytime1 has a window (08:00-09:00), and the
     * other six days are empty strings.
     */
    private static final String DAYS = "daytime1:'08:00-09:00',daytime2:'',daytime3:'',daytime4:'',daytime5:'',daytime6:'',daytime7:''";
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudStandIn.start();
        // Agreement must be given, or the receiver sends nothing (see
        // withoutAgreementNothingIsSent).
        prefs(Utility.FIRST_TIME_PREF).edit().putBoolean("not_agreed_yet", false).commit();
        // A CIUID must be present, or operations other than masterProcess register the device
        // instead of reaching the server.
        prefs(Utility.CIUIDFILENAME).edit().putString("CIUID", "CI5").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private void handle(String json) throws Exception {
        // RequestHandler is an inner class, so it needs an enclosing receiver instance; the last
        // argument is passed as null.
        new CloudControlTenMinReciever().new RequestHandler(app, new JSONObject(json), null).doProcess();
    }

    @Test
    public void sendsTransactionWithLauncherAppsAndTriesTheSubscription() throws Exception {
        // These SK and PFID values are asserted unchanged in the Info_Subscription params below.
        prefs(Utility.SUBSCRIPTIONCODE).edit().putString("enteredsubscriptioncode", "123456789012345")
                .putString("SK", "12345678901234").putInt("PFID", 5).commit();
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        game.nonLocalizedLabel = "Game";
        // Only activities answering MAIN/LAUNCHER end up in the APL list sent with Info_Trans.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), game);

        new CloudCommunication().onReceive(app, new Intent());
        JSONObject sent = new JSONObject(CloudStandIn.await(server, "Info_Trans").params).getJSONArray("APL").getJSONObject(0);
        assertEquals("com.example.game", sent.getString("pkg"));
        assertEquals("Game", sent.getString("name"));
        assertTrue(new CryingAppTable(app).checkAlive("com.example.game"));
        assertTrue(new Utility(app).fileReader("Transcation_Table").contains("com.example.game"));
        JSONObject subscription = new JSONObject(server.last("Info_Subscription").params);
        assertEquals("12345678901234", subscription.getString("SK"));
        assertEquals(5, subscription.getInt("PFID"));
        // Trying the subscription leaves the "parent" flag at 0.
        assertEquals(0, prefs("Parent_Control").getInt("parent", 0));
    }

    @Test
    public void carriesOutLockCommands() throws Exception {
        CryingAppTable apps = new CryingAppTable(app);
        for (String name : new String[]{"a", "b", "c", "d"}) {
            CryingAppBean cb = new CryingAppBean();
            cb.setAppPckge("pkg." + name);
            cb.setAppName("App " + name);
            cb.setAppCate(name.equals("d") ? "GAMES" : "GENERAL");
            cb.setAlive(1);
            cb.setStatus(name.equals("c") ? 1 : 0);
            apps.addAppDetail(cb, 0);
        }
        new CryingWebTable(app).addSite(app);
        // Keys are unquoted and strings single-quoted, which org.json's lenient parser accepts;
        // pkg 'ALL' with cat 'GAMES' targets pkg.d through its category, and lck '2' applies the
        // DAYS schedule to pkg.b.
        handle("{APL:[{pkg:'pkg.a',lck:'1'},{pkg:'pkg.b',lck:'2'," + DAYS + "},{pkg:'pkg.c',lck:'0'},{pkg:'ALL',cat:'GAMES',lck:'1'}],"
                + "WBL:[{web:'facebook.com',lck:'1',cat:'Social Networking'}],WBC:[{web:'http://www.example.com/a',lck:'1',cat:'Custom'}],"
                + "WCA:{cat:'Gambling',lck:'1'},SFP:{mode:'2',dtd:[{" + DAYS + "}]},DVL:{mode:'1',dtd:[{" + DAYS + "}]},"
                + "PWD:'4321',AUT:{PS:'pw',FN:'Ann',LN:'Lee',ID:'ann@example.com'},XYZ:'1'}");

        // The scheduled lock (lck 2) is checked with checkStatusT; the others use checkStatus.
        assertTrue(apps.checkStatus("pkg.a", 1) && apps.checkStatusT("pkg.b", 2) && apps.checkStatus("pkg.c", 0) && apps.checkStatus("pkg.d", 1));
        CryingWebTable web = new CryingWebTable(app);
        // pokerstars.com is blocked only through the Gambling category lock on the sites seeded by
        // addSite.
        assertTrue(web.checkDomain("facebook.com") && web.checkDomain("example.com") && web.checkDomain("pokerstars.com"));
        assertFalse(web.checkDomain("twitter.com"));
        // SFP's mode '2' is what getSPDataFromDB returns.
        assertEquals("2", apps.getSPDataFromDB());
        assertTrue(apps.isDeviceLockActivate());
        assertTrue(apps.isPasswordCorrect("4321") && !apps.isPasswordCorrect("4322"));
        // The PWD value must not appear in plain text in the password table, yet isPasswordCorrect
        // must still accept it.
        assertFalse(android.database.DatabaseUtils.stringForQuery(apps.getReadableDatabase(), "select PasswordPassword from AppLock_password", null).contains("4321"));
        PrefTable.open(app);
        assertTrue(PrefTable.getData(Utility.APP_LOCKER) && PrefTable.getData(Utility.WEB_LOCKER));
        SharedPreferences login = prefs("Auto_Login");
        assertEquals("pw|Ann|Lee|ann@example.com", login.getString("PS", "") + "|" + login.getString("FN", "") + "|" + login.getString("LN", "") + "|" + login.getString("ID", ""));
    }

    @Test
    public void unlockingAloneSetsNoLockerAndBadCommandsStopNothingElse() throws Exception {
        // APL is not an array here; the remaining keys must still be applied, and lck '0' entries
        // alone must leave both locker flags off.
        handle("{APL:'not a list',WCA:{cat:'Gambling',lck:'0'},WBL:[{web:'facebook.com',lck:'0'}],PWD:'9'}");
        assertTrue(new CryingAppTable(app).isPasswordCorrect("9"));
        PrefTable.open(app);
        assertFalse(PrefTable.getData(Utility.APP_LOCKER) || PrefTable.getData(Utility.WEB_LOCKER));
        // A DVL schedule alone is enough to switch the app locker on.
        handle("{DVL:{mode:'1',dtd:[{" + DAYS + "}]}}");
        assertTrue(PrefTable.getData(Utility.APP_LOCKER));
    }

    @Test
    public void malformedOrEmptyRepliesChangeNothing() throws Exception {
        // Unterminated JSON, followed by an empty reply: both reach the server, and neither may
        // write Auto_Login.
        server.addTransaction("{\"AUT\":{\"PS\":\"pw\"}");
        new TransactionCommunication().sendTransaction(app, "FromPingServiceCommunication");
        server.addTransaction("");
        new TransactionCommunication().sendTransaction(app, "FromPingServiceCommunication");
        assertEquals(2, server.requests().size());
        assertNull(prefs("Auto_Login").getString("PS", null));
    }

    @Test
    public void panicCommandStartsTheAlarmAndItsNotificationStopsIt() throws Exception {
        handle("{PNC:'1'}");
        SharedPreferences panic = prefs(Utility.START_PANIC);
        assertEquals(1, panic.getInt("key", 0));
        assertEquals(1, panic.getInt("runningpanic", 0));
        assertEquals(PanicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(StopPanicAlarmActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The panic notification must auto-cancel and must not be ongoing.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), stop.getComponent().getClassName());
        new NotificationReceiver().onReceive(app, stop);
        // key 2 is the stop request; the notification is removed at the same time.
        assertEquals(2, panic.getInt("key", 0));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void wipeCommandsWipeAndReport() throws Exception {
        // With no StatFs stats registered, the wipe does not start, so on_going stays false.
        handle("{WSD:{mode:'zero'}}");
        assertFalse(prefs(Utility.clean).getBoolean("on_going", false));
        // At ShadowStatFs's 4096-byte blocks, 512 available blocks give 2 MiB, which is the "2"
        // expected in DL.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 512, 512);
        handle("{WFS:{mode:'zero'}}");
        assertTrue(prefs(Utility.clean).getBoolean("on_going", false));
        assertTrue(prefs("SDCARD_AND_FREESPACE_WIPEPROCESS").getBoolean("ENTER_FREESPACE_WIPEPROCESS", false));
        JSONObject report = new JSONObject(CloudStandIn.await(server, "Info_Clean").params).getJSONObject("NXM");
        assertEquals("2", report.getString("DL"));
        assertEquals("zero", report.getString("DSCS"));
        // on_going is cleared again once the report has gone out.
        assertFalse(prefs(Utility.clean).getBoolean("on_going", true));
        assertTrue(CloudStandIn.waitFor(() -> !prefs("SDCARD_AND_FREESPACE_WIPEPROCESS").getBoolean("ENTER_FREESPACE_WIPEPROCESS", true)));
    }

    @Test
    public void withoutAgreementNothingIsSent() throws Exception {
        prefs(Utility.FIRST_TIME_PREF).edit().putBoolean("not_agreed_yet", true).commit();
        new CloudControlTenMinReciever().onReceive(app, new Intent());
        // Gives any background send time to arrive before asserting that none did.
        Thread.sleep(300);
        assertTrue(server.requests().isEmpty());
    }
}
