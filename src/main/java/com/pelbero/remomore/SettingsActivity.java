package com.pelbero.remomore;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.pelbero.remomore.autobroadcast.AutoCleanFifteenDayReciever;
import com.pelbero.remomore.autobroadcast.AutoCleanOneDayReciever;
import com.pelbero.remomore.autobroadcast.AutoCleanSevenDayReciever;
import com.pelbero.remomore.autobroadcast.AutoCleanThirtyDayReciever;
import com.pelbero.remomore.autobroadcast.AutoCleanThreeDayReciever;
import com.pelbero.utility.Utility;

/**
 * Settings: cloud communication on or off, the auto maintenance schedule (one repeating alarm to
 * the matching AutoClean*Reciever) and what auto maintenance cleans.
 */
public class SettingsActivity extends Activity {

	static final String[] AUTO_KEYS = {"rbDisable", "rbOneDay", "rbThreeDays", "rbSevenDays", "rbFifteenDays", "rbOneMonth"};
	static final int[] AUTO_IDS = {R.id.rbDisable, R.id.rbOneDay, R.id.rbThreeDays, R.id.rbSevenDays, R.id.rbFifteenDays, R.id.rbOneMonth};
	static final Class<?>[] RECIEVERS = {null, AutoCleanOneDayReciever.class, AutoCleanThreeDayReciever.class,
			AutoCleanSevenDayReciever.class, AutoCleanFifteenDayReciever.class, AutoCleanThirtyDayReciever.class};
	static final int[] DAYS = {0, 1, 3, 7, 15, 30};

	static final String[] MORE_KEYS = {"history", "bookmark", "cache", "junk_files", "close_running_apps"};
	static final boolean[] MORE_DEFAULTS = {true, false, true, true, true};
	static final int[] MORE_IDS = {R.id.cbHistory, R.id.cbBookmark, R.id.cbCache, R.id.cbJunkFiles, R.id.cbCloseRunningApps};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);

		final SharedPreferences cloud = getSharedPreferences(Utility.CLOUD_COMM_PREF, 0);
		RadioGroup rgCloud = (RadioGroup) findViewById(R.id.rgCloud);
		rgCloud.check(cloud.getBoolean("rbDisable", false) ? R.id.rbCloudDisable : R.id.rbTenMin);
		rgCloud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				cloud.edit().putBoolean("rbDisable", checkedId == R.id.rbCloudDisable)
						.putBoolean("rbTenMin", checkedId == R.id.rbTenMin).commit();
			}
		});

		final SharedPreferences auto = getSharedPreferences(Utility.CUSTOM_AUTO_TIME, 0);
		RadioGroup rgAuto = (RadioGroup) findViewById(R.id.rgAuto);
		int checked = R.id.rbDisable;
		for (int i = 1; i < AUTO_KEYS.length; i++) {
			if (auto.getBoolean(AUTO_KEYS[i], false)) {
				checked = AUTO_IDS[i];
			}
		}
		rgAuto.check(checked);
		rgAuto.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor editor = auto.edit();
				for (int i = 0; i < AUTO_KEYS.length; i++) {
					editor.putBoolean(AUTO_KEYS[i], AUTO_IDS[i] == checkedId);
				}
				editor.commit();
				setSchedule(checkedId);
			}
		});

		final SharedPreferences more = getSharedPreferences(Utility.AUTO_CUSTOM_MORE_SETTINGS, 0);
		for (int i = 0; i < MORE_KEYS.length; i++) {
			final String key = MORE_KEYS[i];
			CheckBox box = (CheckBox) findViewById(MORE_IDS[i]);
			box.setChecked(more.getBoolean(key, MORE_DEFAULTS[i]));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					more.edit().putBoolean(key, isChecked).commit();
				}
			});
		}
	}

	/** Sets the repeating alarm of the chosen schedule's receiver and cancels the others. */
	private void setSchedule(int checkedId) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		for (int i = 1; i < RECIEVERS.length; i++) {
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, RECIEVERS[i]), PendingIntent.FLAG_UPDATE_CURRENT);
			if (AUTO_IDS[i] == checkedId) {
				long interval = DAYS[i] * AlarmManager.INTERVAL_DAY;
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);
			} else {
				alarmManager.cancel(pi);
			}
		}
	}
}
