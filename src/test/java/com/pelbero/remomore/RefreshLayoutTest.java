package com.pelbero.remomore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Browser;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J6: the offline screen, and HybridAfterLogin. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the state of the mobile and wifi connections. */
    static void network(boolean mobile, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void refreshOnlineOpensTheSplashAndOfflineSaysSo() {
        network(false, true);
        RefreshLayout activity = Robolectric.buildActivity(RefreshLayout.class,
                new Intent(app, RefreshLayout.class).putExtra("URL", "http://127.0.0.1/x").putExtra("autologin", "1")).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.imageView2).getVisibility());
        activity.refresh(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, next.getIntExtra("SplashScreenTime", 0));

        network(false, false);
        activity.refresh(null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsAndBack() {
        RefreshLayout activity = Robolectric.buildActivity(RefreshLayout.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
        activity.settings(null);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(WelcomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hybridAfterLoginOpensItsUrlInTheBrowser() {
        HybridAfterLogin activity = Robolectric.buildActivity(HybridAfterLogin.class,
                new Intent(app, HybridAfterLogin.class).putExtra("URL", "http://127.0.0.1/login?x/9/do")).setup().get();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/login?x/9/do", browser.getDataString());
        assertEquals(app.getPackageName(), browser.getStringExtra(Browser.EXTRA_APPLICATION_ID));
        assertTrue(activity.isFinishing());
    }
}
