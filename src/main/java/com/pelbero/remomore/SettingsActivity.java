package com.pelbero.remomore;

import android.app.Activity;

public class SettingsActivity extends Activity {
    // TODO skeleton
}
