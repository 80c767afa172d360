/*
 * Plays a looping alarm at full ring volume, steered by the integer "key" in the START_PANIC
 * preferences, which onStart reads on every start. Key 1 starts playback and flips key to 2. Key 2
 * stops the alarm, resets key to 0, reports to the server and stops the service. Key 0 only stops
 * the service. While the alarm plays, a Timer pushes the ring volume back to maximum every second.
 */
package com.pelbero.remomore.cloudcontrol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.pelbero.remomore.R;
import com.pelbero.utility.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PanicService extends Service{

	/**
	 * The player is static, so it is shared by every instance of the service. reset() on stop or
	 * failure lets it take a data source again.
	 */
	public static MediaPlayer mMediaPlayer =new MediaPlayer();
	AudioManager audioManager ;
	SharedPreferences value;
	boolean flag =false;
	/**
	 * A cancelled Timer accepts no new tasks. Each service instance creates its own, and every
	 * path that cancels it also ends the service.
	 */
	Timer myTimer = new Timer();

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		value = getApplicationContext().getSharedPreferences(Utility.START_PANIC, 0);
		if(value.getInt("key", 0)==1)
		{
			try{
				// A null audioManager means this instance has not started playback, so a repeated
				// key 1 does not set a second data source.
				if(audioManager==null)
				{
					Uri alert = Uri.parse("android.resource://com.pelbero.remomore/raw/" + R.raw.panic_alarm);
					SharedPreferences.Editor editor = value.edit();
					// Key moves to 2 before playback begins, so the next start of the service, for
					// example from NotificationReceiver, stops the alarm.
					editor.putInt("key", 2);
					editor.commit();
					mMediaPlayer.setDataSource(getApplicationContext(), alert);
					audioManager=(AudioManager)this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
					audioManager.setStreamVolume(AudioManager.STREAM_RING,audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
					// Playback starts only if the ring stream still reads non-zero after being
					// raised to its maximum.
					if(audioManager.getStreamVolume(AudioManager.STREAM_RING)!=0)
					{
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
						mMediaPlayer.setLooping(true);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
						// The volume task first runs after 1000 ms and then repeats every 1000 ms
						// until the timer is cancelled.
						myTimer.schedule(new IncreaseVolume(), 1000, 1000);
					}	
				} 
			}catch(Exception e){
				// A failed start frees the player and the instance, so the next key 1 plays again.
				mMediaPlayer.reset();
				audioManager=null;
			}
		}
		else if(value.getInt("key", 0)==2)
		{
			myTimer.cancel();
			SharedPreferences value = getApplicationContext().getSharedPreferences(Utility.START_PANIC, 0);
			SharedPreferences.Editor editor = value.edit();
			editor.putInt("key", 0);
			editor.commit();
			mMediaPlayer.reset();
			// flag gates the report in sendResponse, so only a real stop is posted to the server.
			flag =true;
			audioManager=null;
			sendResponse();
			stopSelf();
		}
		else if(value.getInt("key", 0)==0)
		{
			stopSelf();
		}
	}

	/**
	 * Posts {"WJY": {"SCS": "2", "TPA": "5"}} on a new thread so the network call stays off the
	 * calling thread. Any exception from the post is dropped.
	 */
	private void sendResponse()
	{

		Thread panic = new Thread(new Runnable() 
		{

			@Override
			public void run() {
				Map<String,Object>  map1 =new HashMap<String,Object>();
				Map<String,String>  allApp1  = new HashMap<String,String>();
				if(flag)
				{
					allApp1.put("SCS", "2");
					allApp1.put("TPA", "5");
					map1.put("WJY", allApp1);
					try 
					{
						(new CloudControlTenMinReciever()).new MyPostCleanTransaction(getApplicationContext(), map1).postCleanTransaction();
					}catch(Exception e){	}
				}
			}
		});
		panic.start();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		myTimer.cancel();
	}


	/**
	 * Runs on the Timer's own thread and relies on audioManager set in onStart. It re-applies
	 * maximum ring volume in case something lowered it.
	 */
	class IncreaseVolume extends TimerTask
	{

		@Override
		public void run() 
		{
			audioManager.setStreamVolume(AudioManager.STREAM_RING,audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		}
	}

}
