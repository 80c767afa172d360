package com.pelbero.utility;

import android.content.Context;

/**
 * Wraps a Context so callers can ask for a user-facing network status message.
 */
public class CheckConnectivity {

	private Context context;

	public CheckConnectivity(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns a message describing the connection problem (slow network or no connection),
	 * or null when the connection is fine.
	 */
	public String internetConnectionMsg(){
		String msg = null;
		// Wifi and other links are both rated by Connectivity.isConnectionFast, with 1 passed for
		// wifi and 0 otherwise, using the active network's subtype.
		if (Connectivity.isConnected(context)) {
			if (Connectivity.isConnectedWifi(context)) {
				if (!Connectivity.isConnectionFast(context, 1,
						Connectivity.getNetworkInfo(context).getSubtype())) {
					msg = "You have slow internet connection, Please try after some times";
				}
			} else if (!Connectivity.isConnectionFast(context, 0,
					Connectivity.getNetworkInfo(context).getSubtype())) {
				msg = "You have slow internet connection, Please try after some times";
			}
		} else {
			msg = "Please switch on internet connection";
		}

		return msg;
	}

}
