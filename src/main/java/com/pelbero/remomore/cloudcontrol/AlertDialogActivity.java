package com.pelbero.remomore.cloudcontrol;

import android.app.Activity;

public class AlertDialogActivity extends Activity {
    // TODO skeleton
}
