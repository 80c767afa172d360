package com.pelbero.remomore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelbero.remomore.cloudcontrol.PanicService;
import com.pelbero.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** J5: the paired device's start opens the parent portal. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenForParentLaunchingActivityTest {
    private static final String PORTAL = "http://127.0.0.1:8765/login?";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        app.getSharedPreferences(Utility.CLOUD_COMM_PREF, 0).edit().putString("server_url", "http://127.0.0.1:8765").commit();
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER42");
        shadowOf(AccountManager.get(app)).addAccount(new Account("kid@example.com", "com.google"));
    }

    private String opened(String password) {
        app.getSharedPreferences("Auto_Login", 0).edit().putString("PS", password).commit();
        ActivityController<HomeScreenForParentLaunchingActivity> c = Robolectric.buildActivity(HomeScreenForParentLaunchingActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next.getComponent() != null) return next.getComponent().getShortClassName() + " " + next.getStringExtra("URL") + " " + next.getStringExtra("autologin");
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(c.get().isFinishing());
        return next.getDataString();
    }

    @Test
    public void phoneOpensThePortal() {
        assertEquals(PORTAL + "SER42kid@example.com/9/do", opened(""));
        assertEquals(PORTAL + "SER42kid@example.com/9/pw1/do", opened("pw1"));
        RefreshLayoutTest.network(false, false);
        assertEquals(".RefreshLayout " + PORTAL + "SER42kid@example.com/9/do 1", opened(""));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletWithoutSerialUsesTheImei() {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI7");
        assertEquals(PORTAL + "IMEI7kid@example.com/10/do", opened(""));
        assertEquals(PORTAL + "IMEI7kid@example.com/10/pw1/do", opened("pw1"));
    }

    @Test
    public void leavingDuringPanicStartsTheAlarm() {
        Robolectric.buildActivity(HomeScreenForParentLaunchingActivity.class).setup().destroy();
        assertNull(shadowOf(app).getNextStartedService());
        app.getSharedPreferences("start_panic", 0).edit().putInt("runningpanic", 1).commit();
        Robolectric.buildActivity(HomeScreenForParentLaunchingActivity.class).setup().destroy();
        assertEquals(PanicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("start_panic", 0).getInt("key", 0));
    }
}
