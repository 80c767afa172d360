/*
 * Overwrites free space under a storage path by creating numbered files in a temporary directory
 * and having FileCreateDelete fill them with zeros or random data. It then removes that directory
 * and reports the run. Each public pass method returns at once and does its work in an AsyncTask.
 * The three static volatile flags let another thread stop the matching pass, and a stopped pass
 * skips the upload. Every pass clears "on_going" in the Utility.clean preferences and
 * ENTER_FREESPACE_WIPEPROCESS at its end, whether it finished or was stopped.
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

public class WipeFreeSpace {

	/**
	 * Used for the preference writes and the upload; sendCommunication replaces it with
	 * ApplockService.context when it is null.
	 */
	private Context mContext;
	/**
	 * Stop flag for zeroPass, read by the worker thread on every loop iteration and again before
	 * the upload; volatile so a write from another thread is seen. This class only reads it.
	 */
	public static volatile boolean zerPassBoolean = false;
	/**
	 * Stop flag for randomPass, checked the same way as zerPassBoolean.
	 */
	public static volatile boolean randomPassBoolean = false;
	/**
	 * Stop flag shared by all three passes of dodPass.
	 */
	public static volatile boolean dodPassBoolean = false;

	public WipeFreeSpace(Context c) {
		mContext = c;
	}

	/*
	 * Random pass method to fill random values to the free space.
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
				// The float is truncated to a file count: 3.7 gives rem = 3 and files remo0,
				// remo1, remo2, while any value below 1 writes nothing.
				int rem = (int) sdcardfreespace;
				long spacefilled = 0;
				String path = mainPath + Utility.TEMPDIRECTORYCLEANFREESPACE;
				FileCreateDelete createFileAndFillRandomValues = new FileCreateDelete();
				if (rem > 0) {
					for (i = 0; i < rem; i++) {
						// Once the flag is set, each remaining iteration does nothing, so the loop
						// runs out without writing more files.
						if (!randomPassBoolean) {
							String fileName = "remo" + i;
							createFileAndFillRandomValues.createFile(path, fileName);
							// spacefilled is passed into each call and replaced by its result as a
							// running total; a result equal to Utility.DUMMY ends the pass early.
							spacefilled = createFileAndFillRandomValues.creatingFileDeleteRandom(path + fileName, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				// Cleanup runs after the loop finishes normally, breaks on DUMMY or is stopped by
				// the flag.
				try {
					Thread.sleep(1000L);
					createFileAndFillRandomValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					// commit writes synchronously, so on_going is false on disk before the upload
					// starts.
					et.putBoolean("on_going", false);
					et.commit();

					// Stopped runs are not reported.
					if (randomPassBoolean == false)
						sendCommunication(wipeBean);
					// An interrupt in either sleep skips the rest of this block, including the
					// on_going reset and the upload, but ENTER_FREESPACE_WIPEPROCESS below is
					// still cleared.
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				SharedPreferences preferences = mContext.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("ENTER_FREESPACE_WIPEPROCESS", false);
				editor.commit();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute((Void[]) null);

	}

	/*
	 * Zero pass method to fill zero to the free space.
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
				String path = mainPath + Utility.TEMPDIRECTORYCLEANFREESPACE;
				FileCreateDelete createFileAndFillZeroValues = new FileCreateDelete();
				if (rem > 0) {
					for (i = 0; i < rem; i++) {
						if (!zerPassBoolean) {
							String fileName = "remo" + i;
							createFileAndFillZeroValues.createFile(path, fileName);
							// Same loop as randomPass but calls creatingFileDelete, passing 0
							// ahead of the running total.
							spacefilled = createFileAndFillZeroValues.creatingFileDelete(path + fileName, 0, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				try {
					Thread.sleep(1000L);
					// A new FileCreateDelete instance performs the directory delete.
					createFileAndFillZeroValues = new FileCreateDelete();
					createFileAndFillZeroValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					et.putBoolean("on_going", false);
					et.commit();
					
					if (zerPassBoolean == false)
						sendCommunication(wipeBean);
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				SharedPreferences preferences = mContext.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("ENTER_FREESPACE_WIPEPROCESS", false);
				editor.commit();

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute((Void[]) null);

	}

	/*
	 * Three-pass wipe of the free space: two zero passes followed by a random pass.
	 */
	public void dodPass(final String mainPath, final float sdcardfreespace,
			final int internalorsd_mode, final WipeBean wipeBean) {
		try {
			this.finalize();
		} catch (Throwable e1) {
		}

		// All three passes get the same truncated count, e.g. 2.9 gives 2 files per pass.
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
				String path = mainPath + Utility.TEMPDIRECTORYCLEANFREESPACE;

				// Removes any directory left by an earlier run, then waits five seconds before the
				// first pass.
				try {
					createFileAndFillDodValues.deleteFile(path);
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				if (rem_first > 0) {
					for (i = 0; i < rem_first; i++) {
						if (!dodPassBoolean) {
							String fileName = "remo" + i;
							createFileAndFillDodValues.createFile(path, fileName);
							// The first pass starts its running total at 0.
							spacefilled = createFileAndFillDodValues.creatingFileDelete(path + fileName, 0, spacefilled, internalorsd_mode);
							if (spacefilled == Utility.DUMMY)
								break;
						}
					}
				}

				try {
					// The directory is removed between passes, so the next pass can reuse the
					// names remo0, remo1 and so on.
					createFileAndFillDodValues.deleteFile(path);
					SharedPreferences prefclean = mContext.getSharedPreferences(Utility.clean, Context.MODE_PRIVATE);
					SharedPreferences.Editor et = prefclean.edit();
					et.putBoolean("on_going", false);
					et.commit();
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				if (rem_second > 0) {

					// The second and third passes start their total from
					// Utility.getPreviousSpaceFilledValue() instead of 0.
					spacefilled = Utility.getPreviousSpaceFilledValue();
					for (i = 0; i < rem_second; i++) {
						if (!dodPassBoolean) {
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
						if (!dodPassBoolean) {
							String fileName = "remo" + i;
							createFileAndFillDodValues.createFile(path, fileName);
							// Only the last pass writes random data.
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
					
					// The single upload comes after all three passes and is skipped if
					// dodPassBoolean was set at any point.
					if (dodPassBoolean == false)
						sendCommunication(wipeBean);
					
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
				}

				SharedPreferences preferences = mContext.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("ENTER_FREESPACE_WIPEPROCESS", false);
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
		// The four bean fields go into an inner map stored under "NXM"; WipeSDCard sends the same
		// shape under "NHV".
		Map<String, Object> map_main = new HashMap<>();
		Map<String, String> all_app = new HashMap<>();

		all_app.put("SCS", wipeBean.getScs());
		all_app.put("DL", wipeBean.getDl());
		all_app.put("DSCS", wipeBean.getDscs());
		all_app.put("ATU", wipeBean.getAtu());
		map_main.put("NXM", all_app);

		if (mContext == null)
			mContext = ApplockService.context;

		// Any exception from posting is swallowed, so a failed upload never stops the caller's
		// cleanup that follows.
		try {
			CloudControlTenMinReciever cloudControlTenMinReciever = new CloudControlTenMinReciever();
			cloudControlTenMinReciever.new MyPostCleanTransaction(mContext,
					map_main).postCleanTransaction();
		} catch (Exception e) {

		}
	}
}
