package com.pelbero.remomore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbero.remomore.cloudcontrol.CloudControlTenMinReciever;
import com.pelbero.utility.applock.ApplockService;
import com.pelbero.utility.applock.ApplockServiceLollipop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/** J16: uninstall protection. */
@RunWith(RobolectricTestRunner.class)
public class UninstallLayoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String enter(UninstallLayout screen, String... digits) {
        int[] ids = {R.id.edt_pwd_1, R.id.edt_pwd_2, R.id.edt_pwd_3, R.id.edt_pwd_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(digits[i]);
        }
        screen.findViewById(R.id.btn_password_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void installerInFrontAsksForThePassword() throws Exception {
        new CloudControlTenMinReciever().new RequestHandler(app, new JSONObject("{\"PWD\":\"1234\"}"), null).doProcess();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("com.google.android.packageinstaller")
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(1).build());
        Robolectric.buildService(ApplockService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UninstallLayout.class.getName(), open.getComponent().getClassName());

        UninstallLayout screen = Robolectric.buildActivity(UninstallLayout.class, open).setup().get();
        assertEquals("Please enter password", enter(screen, "1", "2", "", "4"));
        assertEquals("Please enter valid password", enter(screen, "1", "2", "3", "5"));
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_pwd_1)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_pwd_4)).getText().toString());
        assertNull(shadowOf(app).getNextStoppedService());

        enter(screen, "1", "2", "3", "4");
        assertEquals(ApplockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(UnistallPasswordService.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        ServiceController<UnistallPasswordService> service = Robolectric.buildService(UnistallPasswordService.class, next).create().startCommand(0, 1);
        assertEquals(ApplockServiceLollipop.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, dialog.getAction());
        assertEquals("package:com.pelbero.remomore", dialog.getDataString());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void parentPicksTheLayout() {
        app.getSharedPreferences("Auto_Login", 0).edit().putString("FN", "Ann").putString("LN", "Lee").putString("ID", "ann@example.com").commit();
        UninstallLayout screen = Robolectric.buildActivity(UninstallLayout.class).setup().get();
        assertEquals("Ann Lee", ((TextView) screen.findViewById(R.id.txt_admin_name)).getText().toString());
        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.txt_mail_id)).getText().toString());

        app.getSharedPreferences("Parent_Control", 0).edit().putInt("parent", 1).commit();
        screen = Robolectric.buildActivity(UninstallLayout.class).setup().get();
        assertNull(screen.findViewById(R.id.txt_admin_name));
        assertTrue(screen.findViewById(R.id.edt_pwd_1) instanceof EditText);
    }
}
