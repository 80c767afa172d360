package com.pelbero.remomore;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.pelbero.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: the subscription key screen. */
@RunWith(RobolectricTestRunner.class)
public class InvitaionCodeTest {

    @Test
    public void invalidKeysShowTheirMessageAndSendNothing() {
        InvitaionCode activity = Robolectric.buildActivity(InvitaionCode.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.invitaioninput);
        String[][] cases = {{"", "Please enter subscription key"},
                {"ABCDEFGH123456", "Please enter 15 digit key"},
                {"ABCDEFGH1234567X", "Key exceeded the limit.Please enter 15 digit key"},
                {"ABCDEFGH123456X", "Please enter last digit number"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            activity.enter(null);
            assertEquals(c[1], input.getError().toString());
        }
        assertFalse(activity.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Utility.SUBSCRIPTIONCODE, 0).contains("SK"));
    }
}
