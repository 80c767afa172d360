package com.pelbero.remomore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelbero.remomore.settings.UserPermissionSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J1: the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void tutorialPagesSkipNextAndDone() {
        ActivityController<WelcomeScreen> controller = Robolectric.buildActivity(WelcomeScreen.class).setup();
        WelcomeScreen activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        ImageView img = (ImageView) pager.getChildAt(0).findViewById(R.id.img);
        assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());

        pager.setCurrentItem(1);
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(2, pager.getCurrentItem());

        activity.findViewById(R.id.btn_skip).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals("", ((Button) activity.findViewById(R.id.btn_skip)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done).getVisibility());

        activity.findViewById(R.id.done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPermissionSettings.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void pairedDeviceSkipsTheTutorial() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Parent_Control", 0).edit().putInt("parent", 1).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.GET_ACCOUNTS);
        WelcomeScreen activity = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        assertNull(activity.findViewById(R.id.pager));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, next.getIntExtra("SplashScreenTime", 0));
        assertTrue(activity.isFinishing());
    }
}
