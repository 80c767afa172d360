package com.pelbero.remomore.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.pelbero.remomore.R;
import com.pelbero.remomore.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J2: the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class UserPermissionSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean checked(UserPermissionSettings activity, int id) {
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    @Test
    public void proceedWithoutContactsOpensNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserPermissionSettings activity = Robolectric.buildActivity(UserPermissionSettings.class).setup().get();
        assertTrue(checked(activity, R.id.sw_permission_2));
        assertFalse(checked(activity, R.id.sw_permission_4));
        assertFalse(checked(activity, R.id.sw_permission_select_all));

        activity.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Please give permission for access your contact to move further", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void proceedWithAllGrantedOpensTheSplash() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
        UserPermissionSettings activity = Robolectric.buildActivity(UserPermissionSettings.class).setup().get();
        assertTrue(checked(activity, R.id.sw_permission_select_all));

        activity.findViewById(R.id.btn_proceed).performClick();
        assertFalse(app.getSharedPreferences("INSTALLFIRSTIME", 0).getBoolean("PermissionFirstTime", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, next.getIntExtra("SplashScreenTime", 0));
    }
}
