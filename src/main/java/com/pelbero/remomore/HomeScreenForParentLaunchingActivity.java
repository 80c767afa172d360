/*
 * Builds an auto-login URL and either opens it in an external browser or, with no connection,
 * hands it to RefreshLayout. The URL joins the base from Automaintatince.sendUrl(), a device
 * identifier and an optional "PS" value from the "Auto_Login" preferences. Tablets use the "/10/"
 * segment and phones use "/9/". autoLoginForTablet or autoLoginForMobile rebuilds the final URL
 * and passes it to startWebView, which finishes the activity. On destruction it stops the app
 * watchdog service and, if a panic is recorded as running, marks it and starts PanicService.
 */
package com.pelbero.remomore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.view.Window;

import com.pelbero.lock.applevel.WatchDogServiceForApp;
import com.pelbero.remomore.cloudcontrol.Automaintatince;
import com.pelbero.remomore.cloudcontrol.CloudUtility;
import com.pelbero.remomore.cloudcontrol.PanicService;
import com.pelbero.utility.Utility;

public class HomeScreenForParentLaunchingActivity extends Activity{

/**
 * Written by the tablet branches and autoLoginForTablet; the phone branches and autoLoginForMobile
 * use locals of the same name instead.
 */
private String pUrl;

/**
 * "Auto_Login" preferences; every read of "PS" defaults to "" when the key is absent.
 */
SharedPreferences autoLogin = null;
	NetworkCheckUtility networkCheck;
	String UID;
	String autoURL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any content is added to the window, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Automaintatince amURL=new Automaintatince();
		autoURL=amURL.sendUrl();
		
		networkCheck = new NetworkCheckUtility(getApplicationContext());
		
		 autoLogin = getApplicationContext().getSharedPreferences("Auto_Login", 0);
		 
		    	// The serial number is used unless it reads "unknown" (any case), in which case
		    	// the IMEI is used; getEmailIdDummy() is appended either way. For example, a
		    	// device reporting "unknown" gets the IMEI followed by that suffix.
		    	UID=(new CloudUtility(  this).getDeviceSerialNumber().equalsIgnoreCase("unknown") 
		    																? new CloudUtility(  this).getIMEI() 
		    																: new CloudUtility(  this).getDeviceSerialNumber()) + 
			    															new CloudUtility(getApplicationContext()).getEmailIdDummy();
		    	
		    	
		    	if(getResources().getBoolean(R.bool.isTablet))
		    	{
		    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)    /**  when sel version >= 5.0 lollipop*/
		    		 {   
		    			
		    			 // When PS is empty this gives an empty segment ("/10//do"). Only the
		    			 // offline RefreshLayout path uses this value, because autoLoginForTablet
		    			 // rebuilds pUrl itself.
		    			 pUrl=autoURL+"/login?"+UID+"/10/"+autoLogin.getString("PS", "")+"/do";
		    			
		    			 // A connected mobile network is checked first and Wi-Fi second; either
		    			 // one leads to the same browser launch.
		    			 if(networkCheck.getMobileDataState() ==true )
			    		 {     	  
				    	   autoLoginForTablet();
			    			
			    		 }
			    		else if(networkCheck.iswifienable() == true)
			    		{
			    			
			    			autoLoginForTablet();
			    		}
			    		else
			    		{    
			    			// No connection: the URL is handed on, and the "autologin" extra makes
			    			// RefreshLayout hide an image. This activity is not finished on this
			    			// path.
			    			Intent go = new Intent(getApplicationContext(), RefreshLayout.class);
					    		go.putExtra("URL", pUrl);
					    		go.putExtra("autologin", "1");			    		
				    		startActivity(go);
			    		}
		    			
		    		 }
		    		else
		    		{
		    			pUrl=autoURL+"/login?"+UID+"/10/"+autoLogin.getString("PS", "")+"/do";

		    			if(networkCheck.getMobileDataState() ==true )
			    		 {     	  
				    	   autoLoginForTablet();
			    			
			    		 }
			    		else if(networkCheck.iswifienable() == true)
			    		{
			    			
			    			autoLoginForTablet();
			    		}
			    		else
			    		{    
			    			Intent go = new Intent(getApplicationContext(), RefreshLayout.class);
				    		go.putExtra("URL", pUrl);
				    		go.putExtra("autologin", "1");			    		
				    		startActivity(go);
			    		}
		    		}

				    	 
		    	}
		    	else
		    	{
		    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)    /**  when sel version >= 5.0 lollipop*/
		    		 {   
		    			
		    			// The phone URL built here never carries PS; autoLoginForMobile adds it
		    			// when it is present.
		    			String pUrl=autoURL+"/login?"+UID+"/9/do";
		    			if(networkCheck.getMobileDataState() ==true)
			    		 {     	  
				    	   autoLoginForMobile();
			    			
			    		 }
			    		 
			    		else if(networkCheck.iswifienable() == true)
			    		{
			    			
			    			autoLoginForMobile();
			    		}
			    		else
			    		{    
			    			Intent go = new Intent(getApplicationContext(), RefreshLayout.class);
				    		go.putExtra("URL", pUrl);
				    		go.putExtra("autologin", "1");			    		
				    		startActivity(go);
			    		}
		    			
		    		 }
		    		else
		    		{
		    			String pUrl=autoURL+"/login?"+UID+"/9/do";
		    			// Before Lollipop, phones check Wi-Fi before mobile data; the outcome is
		    			// the same either way.
		    			if(networkCheck.iswifienable() == true)
			    		 {     	  
				    	   autoLoginForMobile();
			    			
			    		 }
			    		else if(networkCheck.getMobileDataState() ==true)
			    		{
			    			
			    			autoLoginForMobile();
			    		}
			    		else
			    		{    
			    			Intent go = new Intent(getApplicationContext(), RefreshLayout.class);
				    		go.putExtra("URL", pUrl);
				    		go.putExtra("autologin", "1");			    		
				    		startActivity(go);
			    		}
		    		}
			    	
		    	}		    	
			    	
			     
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void startWebView(String url) {

		// ACTION_VIEW hands the URL to whatever browser handles it, and EXTRA_APPLICATION_ID tags
		// the launch with this app's package. finish() then removes this screen, so Back does not
		// return to it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, RemoMoreSuiteApplication.getAppContext().getPackageName());
		startActivity(browserIntent);

		finish();
	}
	
	public void autoLoginForTablet()
	{
		// An empty PS gives ".../login?UID/10/do"; otherwise PS becomes its own segment, as in
		// ".../login?UID/10/<PS>/do".
		if(autoLogin.getString("PS","").equals(""))
		 {
				 pUrl=autoURL+"/login?"+UID+"/10/do";
		
		 startWebView(pUrl);
		 }
		else
		 {
			 pUrl=autoURL+"/login?"+UID+"/10/"+autoLogin.getString("PS","")+"/do";
		 
		 startWebView(pUrl);
		 }
	 
	}
	public void autoLoginForMobile()
	{
		
		// Same scheme as the tablet version, but with "/9/" and a local URL that leaves the pUrl
		// field untouched.
		if(autoLogin.getString("PS","").equals(""))
		 {
			 String pUrl=autoURL+"/login?"+UID+"/9/do";
		
		 startWebView(pUrl);
		 }
		else
		 {
			 String pUrl=autoURL+"/login?"+UID+"/9/"+autoLogin.getString("PS","")+"/do";
		
		startWebView(pUrl); 
		 }
	 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs on every destroy, including the one that follows finish() in startWebView.
		Intent service = new Intent(getApplicationContext(), WatchDogServiceForApp.class);
       	stopService(service);
       	
       	// A default of 0 means no panic has been recorded, so nothing is restarted.
       	int running=getApplicationContext().getSharedPreferences(Utility.START_PANIC, 0).getInt("runningpanic", 0);
		 
		 if(running!=0)
		 {
			 
			 SharedPreferences valuerunning = getApplicationContext().getSharedPreferences(Utility.START_PANIC, 0);
			 
			 SharedPreferences.Editor editor=valuerunning.edit();
			 
			 editor.putInt("key", 1);
			 // commit() writes synchronously, so "key" is stored before PanicService starts.
			 editor.commit();
			 
			 Intent io = new Intent(getApplicationContext(),PanicService.class);
			 startService(io);
		 }
		 
		
	}
	
	
}
