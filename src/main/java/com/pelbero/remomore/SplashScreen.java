package com.pelbero.remomore;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.pelbero.lock.weblevel.CryingWebTable;
import com.pelbero.utility.Utility;

/**
 * Shows the app name for SplashScreenTime ms; on the first run the user must agree before the
 * cloud link starts. Then it opens the subscription screen, or the portal once paired.
 */
public class SplashScreen extends Activity {
	public static AlarmManager alarmManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getSharedPreferences(Utility.FIRST_TIME_PREF, 0).getBoolean("not_agreed_yet", true)) {
					showAgreement();
				} else {
					proceed();
				}
			}
		}, getIntent().getIntExtra("SplashScreenTime", 1000));
	}

	private void showAgreement() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage("This app keeps your device clean and lets your parent's portal control apps, sites and the device. Do you agree?")
				.setCancelable(false)
				.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor editor = getSharedPreferences(Utility.FIRST_TIME_PREF, 0).edit();
						editor.putBoolean("not_agreed_yet", false);
						editor.commit();
						Context context = getApplicationContext();
						new CryingWebTable(context).addSite(context);
						new OnRestartDevice().initiateCommunication(context);
						proceed();
					}
				})
				.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
	}

	private void proceed() {
		Intent intent;
		if (getSharedPreferences("Parent_Control", 0).getInt("parent", 0) != 0) {
			intent = new Intent(this, HomeScreenForParentLaunchingActivity.class);
		} else {
			intent = new Intent(this, InvitaionCode.class);
		}
		startActivity(intent);
		finish();
	}
}
