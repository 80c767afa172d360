/*
 * Wipes an SD card path by creating numbered files under Utility.TEMPDIRECTORYSDCARDWIPE and
 * having FileCreateDelete fill them with zeros or random data until the count runs out or a DUMMY
 * result stops the loop. Each pass method starts an AsyncTask and returns at once. The worker
 * deletes the directory, clears "on_going" and, unless its stop flag was set, posts the bean's
 * results. It then clears ENTER_SDCARD_WIPEPROCESS in the shared SDCARD_AND_FREESPACE_WIPEPROCESS
 * preferences.
 */
package com.pelbero.remomore.spacewipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.pelbero.remomore.BeanModel.WipeBean;
import com.pelbero.remomore.cloudcontrol.CloudControlTenMinReciever;
import com.pelbero.utility.Utility;
import com.pelbero.utility.applock.ApplockService;

import java.util.HashMap;
import java.util.Map;

public class WipeSDCard {
	/**
	 * Falls back to ApplockService.context in sendCommunication when null.
	 */
	private Context mContext;
	/**
	 * Stop flags, one per pass type, written by other threads and polled by the worker; this class
	 * never sets them.
	 */
	public static volatile boolean zerPassSDBoolean = false;
	public static volatile boolean randomPassSDBoolean = false;
	public static volatile boolean dodPassSDBoolean = false;

	public WipeSDCard(Context c) {
		mContext = c;
	}

	/*
	 * Random pass method to fill random values to the SD card.
	 */
	public void randomPass(final String mainPath, final float sdcardfreespace,
			final int internalorsd_mode, final WipeBean wipeBean) {
		try {
			this.finalize();
		} catch (Throwable e1) {
		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {

				int i = 0;
				// Truncated count of files to write: 5.2 yields remo0 to remo4, and 0.8 yields
				// none.
				int rem = (int) sdcardfreespace;
				long spacefilled = 0;
				String path = mainPath + Utility.TEMPDIRECTORYSDCARDWIPE;
				FileCreateDelete createFileAndFillRandomValues = new FileCreateDelete();
				if (rem > 0) {
					for (i = 0; i < rem; i++) {
						// When the flag is set, the rest of the loop runs empty rather than
						// breaking.
						if (!randomPassSDBoolean) {
							String fileName = "remo" + i;
							createFileAndFillRandomValues.createFile(path, fileName);
							// The returned total feeds the next call; Utility.DUMMY ends the loop.
							spacefilled = createFileAndFillRandomValues.creatingFileDeleteRandom(path + fileName, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				// Reached after a normal finish, an early break or a stop.
				try {
					Thread.sleep(1000L);
					createFileAndFillRandomValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					et.putBoolean("on_going", false);
					et.commit();

					// A stopped pass does not send its results.
					if (randomPassSDBoolean == false)
						sendCommunication(wipeBean);

					// If either sleep is interrupted, the on_going reset and the upload may be
					// skipped, but ENTER_SDCARD_WIPEPROCESS is still cleared.
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				SharedPreferences preferences = mContext.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Uses the same preferences file as WipeFreeSpace but a different key, so the two
				// wipes track their state separately.
				editor.putBoolean("ENTER_SDCARD_WIPEPROCESS", false);
				editor.commit();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute((Void[]) null);

	}

	/*
	 * Zero pass method to fill zero to the SD card.
	 */
	public void zeroPass(final String mainPath, final float sdcardfreespace,
			final int internalorsd_mode, final WipeBean wipeBean) {
		try {
			this.finalize();
		} catch (Throwable e1) {
		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {

				int i = 0;
				int rem = (int) sdcardfreespace;
				long spacefilled = 0;
				String path = mainPath + Utility.TEMPDIRECTORYSDCARDWIPE;
				FileCreateDelete createFileAndFillZeroValues = new FileCreateDelete();
				if (rem > 0) {
					for (i = 0; i < rem; i++) {
						if (!zerPassSDBoolean) {
							String fileName = "remo" + i;
							createFileAndFillZeroValues.createFile(path, fileName);
							// Zero variant of the loop in randomPass, passing 0 before the running
							// total.
							spacefilled = createFileAndFillZeroValues.creatingFileDelete(path + fileName, 0, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				try {
					Thread.sleep(1000L);
					createFileAndFillZeroValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					et.putBoolean("on_going", false);
					et.commit();

					if (zerPassSDBoolean == false)
						sendCommunication(wipeBean);
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				SharedPreferences preferences = mContext.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("ENTER_SDCARD_WIPEPROCESS", false);
				editor.commit();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute((Void[]) null);

	}

	/*
	 * Three-pass wipe of the SD card: two zero passes followed by a random
	 * pass.
	 */
	public void dodPass(final String mainPath, final float sdcardfreespace,
			final int internalorsd_mode, final WipeBean wipeBean) {
		try {
			this.finalize();
		} catch (Throwable e1) {
		}

		// Each pass repeats the same truncated count of files.
		final int rem_first = (int) sdcardfreespace;
		final int rem_second = (int) sdcardfreespace;
		final int rem_third = (int) sdcardfreespace;

		final int total = rem_first + rem_second + rem_third;

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {
				int i = 0;
				FileCreateDelete createFileAndFillDodValues = new FileCreateDelete();

				long spacefilled = 0;
				String path = mainPath + Utility.TEMPDIRECTORYSDCARDWIPE;

				// Clears leftovers from an earlier run and pauses five seconds before writing.
				try {
					createFileAndFillDodValues.deleteFile(path);
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				if (rem_first > 0) {
					for (i = 0; i < rem_first; i++) {
						if (!dodPassSDBoolean) {
							String fileName = "remo" + i;
							createFileAndFillDodValues.createFile(path, fileName);
							// The first pass starts from a total of 0.
							spacefilled = createFileAndFillDodValues.creatingFileDelete(path + fileName, 0, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				try {
					// Deleting between passes frees the space again and lets the next pass reuse
					// the same file names.
					createFileAndFillDodValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					et.putBoolean("on_going", false);
					et.commit();
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				if (rem_second > 0) {

					// The second and third passes resume from
					// Utility.getPreviousSpaceFilledValue() rather than 0.
					spacefilled = Utility.getPreviousSpaceFilledValue();
					for (i = 0; i < rem_second; i++) {
						if (!dodPassSDBoolean) {
							String fileName = "remo" + i;
							createFileAndFillDodValues.createFile(path, fileName);
							spacefilled = createFileAndFillDodValues.creatingFileDelete(path + fileName, 0, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				try {
					createFileAndFillDodValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					et.putBoolean("on_going", false);
					et.commit();
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				if (rem_third > 0) {
					spacefilled = Utility.getPreviousSpaceFilledValue();
					for (i = 0; i < rem_third; i++) {
						if (!dodPassSDBoolean) {
							String fileName = "remo" + i;
							createFileAndFillDodValues.createFile(path, fileName);
							// The final pass writes random data.
							spacefilled = createFileAndFillDodValues.creatingFileDeleteRandom(path + fileName, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				try {
					Thread.sleep(1000L);
					createFileAndFillDodValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					et.putBoolean("on_going", false);
					et.commit();

					// One report covers the whole three-pass run and is skipped if
					// dodPassSDBoolean was set.
					if (dodPassSDBoolean == false)
						sendCommunication(wipeBean);

					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				SharedPreferences preferences = mContext.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("ENTER_SDCARD_WIPEPROCESS", false);
				editor.commit();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute((Void[]) null);

	}

	/*
	 * Send the result to webservice
	 */
	public void sendCommunication(WipeBean wipeBean){
		// The bean's four fields form an inner map under the key "NHV".
		Map<String, Object> map_main = new HashMap<>();
		Map<String, String> all_app = new HashMap<>();

		all_app.put("SCS", wipeBean.getScs());
		all_app.put("DL", wipeBean.getDl());
		all_app.put("DSCS", wipeBean.getDscs());
		all_app.put("ATU", wipeBean.getAtu());
		map_main.put("NHV", all_app);

		if (mContext == null)
			mContext = ApplockService.context;

		// Errors while posting are caught and ignored, so the wipe thread always goes on to clear
		// its preferences.
		try {
			CloudControlTenMinReciever cloudControlTenMinReciever = new CloudControlTenMinReciever();
			cloudControlTenMinReciever.new MyPostCleanTransaction(mContext,
					map_main).postCleanTransaction();
		} catch (Exception e) {

		}
	}
}
