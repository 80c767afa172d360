/*
 * Answers connectivity questions through the application context: whether a SIM is ready, whether
 * mobile data is connected and whether Wi-Fi is connected. getMobileDataState checks the mobile
 * network only when a SIM is ready. isMobileConn persists between calls, so a failed check returns
 * the previous answer, which is false before the first success.
 */
package com.pelbero.remomore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkCheckUtility {

	Context c;
	boolean isMobileConn;
	
public NetworkCheckUtility(Context context) {
	// The application context is kept so this helper does not hold an Activity alive.
	c = context.getApplicationContext();
}
	
	public boolean getMobileDataState() {
	
		
		
		try {   
			if(isSimExists()==true ){
			
		ConnectivityManager conMan = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifi.isConnected();
        isMobileConn = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
			}else{
				isMobileConn=false;
			}
	}
	catch(Exception e) {
		// keep the last known state
	}
		return isMobileConn;
	
	}

	
	public boolean iswifienable()
	{
		ConnectivityManager conMan = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE); 
	    final NetworkInfo mWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	   
	    return mWifi.isConnected();
	}
	
	
		 public boolean isSimExists(){

			    TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

			    // Only SIM_STATE_READY counts; every other state, including locked or unknown
			    // ones, returns false.
			    switch(telephonyManager.getSimState())
			    {
			     
			        case TelephonyManager.SIM_STATE_READY:
			            return true;
			            
			        case TelephonyManager.SIM_STATE_UNKNOWN:
			        case TelephonyManager.SIM_STATE_ABSENT:
			        default:
			            return false;
			    }
			}
}
