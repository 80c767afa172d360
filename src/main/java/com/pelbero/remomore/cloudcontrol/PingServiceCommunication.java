/*
 * On each broadcast, when cloud communication is not disabled and ten-minute mode is on, it either
 * posts the master record (no CIUID stored yet) or sends a ping GET through Volley. The ping
 * reply's PSData object becomes a "trans,blocker" pair. If either part is "1", an acknowledgement
 * GET follows, and only after that succeeds does responseFromServer start transaction and/or
 * blocker-breach communication. Network errors pass null, which responseFromServer ignores.
 */
package com.pelbero.remomore.cloudcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelbero.remomore.RemoMoreSuiteApplication;
import com.pelbero.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class PingServiceCommunication extends BroadcastReceiver implements CommunicationInterface {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A fresh instance serves as the callback. responseFromServer uses only the application
		// context, so it needs no state from this receiver.
		CommunicationInterface communicationInterface = new PingServiceCommunication();

		SharedPreferences ciuidpref=context.getSharedPreferences(Utility.CIUIDFILENAME, 0);
		SharedPreferences pref = context.getSharedPreferences(Utility.CLOUD_COMM_PREF, 0);

		//if disable is off and os is 10 min or any
		//then only accept the response
		//call sendPingCommunication
		//call AcknowledgeCommunication

		if(!pref.getBoolean("rbDisable", false) && pref.getBoolean("rbTenMin", true))
		{
			// An empty CIUID means the device has no id from the server yet, so the master record
			// is posted instead of a ping.
			if("".equals(ciuidpref.getString("CIUID", "")))
			{
				(new CloudControlTenMinReciever()).new MyPostMaster(context).postMaster();
			}
			else
			{
				try {
					// Any exception while building or queueing the ping is dropped, and the
					// broadcast simply ends.
					new PingService(context,communicationInterface).sendPingCommunication();
				} catch (Exception e) {
				}
			}

		}
	}

	@Override
	public void responseFromServer(String pingResponse) {
		if(pingResponse != null)
		{
			// Expects the "trans,blocker" pair built by getPingServiceValue. For example, "1,1"
			// starts both communications, "1,0" starts only transaction communication, and "0,1"
			// starts only blocker-breach communication.
			String[] pingResponseArray = pingResponse.split(",");
			if(pingResponseArray[0].equals("1") && pingResponseArray[1].equals("1"))
			{
				Utility.startTransactionCommunication(RemoMoreSuiteApplication.getAppContext(),"FromPingServiceCommunication");
				Utility.startBlockersBreachesCommunication(RemoMoreSuiteApplication.getAppContext());
			}
			else if(pingResponseArray[0].equals("1"))
			{
				//send control to TransactionCommunication
				Utility.startTransactionCommunication(RemoMoreSuiteApplication.getAppContext(),"FromPingServiceCommunication");
			}
			else if(pingResponseArray[1].equals("1"))
			{		
				//send control to BlockersBreachesCommunication
				Utility.startBlockersBreachesCommunication(RemoMoreSuiteApplication.getAppContext());
			}

		}
	}



	public class PingService
	{

		private Context context;
		private CommunicationInterface interfaceReference;

		public PingService(Context context,CommunicationInterface interfaceReference)
		{
			this.context = context;
			this.interfaceReference = interfaceReference;

		}

		public void sendPingCommunication() throws Exception
		{
			String tag_json_obj = "json_obj_req";

			//check whether the disable = 10 min or any

			SharedPreferences pref = RemoMoreSuiteApplication.getAppContext().getSharedPreferences(Utility.CLOUD_COMM_PREF, 0);
			if(!pref.getBoolean("rbDisable", false) && pref.getBoolean("rbTenMin", true))
			{
				// The query carries the stored CIUID and unique id. Utility.serverUrl is given the
				// full URL and returns the address actually requested.
				String requestedUrl = Utility.serverUrl(context, "https://checkin.vendor.example/rmpsapi/android?"+
						"ciuid="+Utility.getCIUIDValue(context)+
						"&"+"UniqueIdentifier="+Utility.getUIDValue(context));


				StringRequest stringRequest =  new StringRequest(Request.Method.GET, requestedUrl, new Response.Listener<String>() {

					@Override
					public void onResponse(String pingResponse) {
						// Without a callback, the reply is ignored and no acknowledgement is sent.
						if(interfaceReference != null)
						{
							////process the response
							String responseString = getPingServiceValue(pingResponse);
							//send acknowledgement
							if(responseString != null)
							{
								//send control to AcknowledgeService
								String[] responseArray = responseString.split(",");
								// A "0,0" reply ends here: nothing is acknowledged and
								// responseFromServer is not called.
								if(responseArray[0].equals("1")|| responseArray[1].equals("1"))
								{
									//Valid JSON reply
									sendAcknowledgePingService(interfaceReference,getPingServiceValue(pingResponse));
								}
							}
						}
					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError pingErrorResponse) {
						if(interfaceReference != null)
						{
							//Handle the error response using interface
							interfaceReference.responseFromServer(null);
						}

					}
				});

				// 30-second timeout and two retries. With a backoff multiplier of 2.0, Volley
				// grows the timeout on each retry, so 30 s becomes 90 s and then 270 s.
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(
						30000, 
						2, 
						2.0f));

				// Adding request to request queue
				RemoMoreSuiteApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);

			}

		}

		// Reads "trans" and "blocker" from the "PSData" object as "trans,blocker"

		private String getPingServiceValue(String pingResponse)
		{
			// Stays null when the body is not valid JSON or has no PSData object; the caller then
			// skips the acknowledgement.
			String transValue = null;
			// Parsing the JSON response

			try {
				JSONObject pingServiceJsonObject = new JSONObject(pingResponse);
				JSONObject psdataJsonObject = pingServiceJsonObject.optJSONObject("PSData");
				if(psdataJsonObject != null)
				{
					// A missing field defaults to "0". For example, {"PSData":{"trans":"1"}} gives
					// "1,0".
					transValue = psdataJsonObject.optString("trans", "0")+","+psdataJsonObject.optString("blocker", "0");

				}
			} catch (JSONException e) {

			}

			return transValue;

		}

		/**
		 * The first ping's pair is carried through, so work is dispatched only once the ack
		 * request succeeds; the ack reply body itself is not read.
		 */
		private void sendAcknowledgePingService(final CommunicationInterface interfaceReference, final String initialPingResponse)
		{

			String tag_json_obj_1 = "json_obj_req_1";

			String requestedUrl = Utility.serverUrl(context, "https://checkin.vendor.example/rmpsapi/android?"+
					"ciuid="+Utility.getCIUIDValue(context)+
					"&"+"UniqueIdentifier="+Utility.getUIDValue(context)+
					"&"+"ack=1");

			StringRequest stringRequest =  new StringRequest(Request.Method.GET, requestedUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String pingResponse) {
					if(interfaceReference != null)
					{
						interfaceReference.responseFromServer(initialPingResponse);
					}

				}
			}, 
			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError pingErrorResponse) {
					if(interfaceReference != null)
					{
						//error
						interfaceReference.responseFromServer(null);
					}

				}
			});

			// Adding request to request queue
			RemoMoreSuiteApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj_1);
			// Gives the acknowledgement request a 5-second timeout with two retries and a 2.0
			// backoff multiplier.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					5000,
					2,
					2.0f));
		}

	}

}
