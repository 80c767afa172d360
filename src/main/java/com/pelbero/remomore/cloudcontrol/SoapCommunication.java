/*
 * Makes blocking SOAP 1.1 calls through ksoap2, sending CIUID, UniqueIdentifier, DID and Params to
 * an operation when cloud communication is enabled. "masterProcess" is always sent. Any other
 * operation needs a stored CIUID; without one, the master post is started and null is returned.
 * The result is the response's string form, or null on any failure.
 */
package com.pelbero.remomore.cloudcontrol;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import com.pelbero.remomore.R;
import com.pelbero.remomore.RemoMoreSuiteApplication;
import com.pelbero.utility.Utility;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapCommunication
{
	private final String actionURL = "http://tempuri.org/";
	private final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	private final String SOAP_URL = "https://trans.vendor.example/services/android/";

	/**
	 * Returns null when communication is disabled, when no CIUID is stored for a non-master
	 * operation, or when the call fails.
	 */
	public  String hitServer(String soapActionParam,String methodNameParam,String operationNameParam,String PARAMParam)
	{
		String CIUIDValue = RemoMoreSuiteApplication.getAppContext().getSharedPreferences(Utility.CIUIDFILENAME, 0).getString("CIUID", "");
		String returnString = null;
		SharedPreferences pref = RemoMoreSuiteApplication.getAppContext().getSharedPreferences(Utility.CLOUD_COMM_PREF, 0);
		if(!pref.getBoolean("rbDisable", false) && pref.getBoolean("rbTenMin", true))
		{
			if(operationNameParam.equals("masterProcess"))
			{
				returnString = hitServerWithCIUID(soapActionParam, methodNameParam, operationNameParam,PARAMParam);
			}
			else
			{
				if(!CIUIDValue.equals("") && CIUIDValue.length() != 0)
				{
					returnString = hitServerWithCIUID(soapActionParam, methodNameParam, operationNameParam,PARAMParam);
				}
				else
				{
					//call master process
					(new CloudControlTenMinReciever()).new MyPostMaster(RemoMoreSuiteApplication.getAppContext()).postMaster();
				}
			}
		}
		return returnString;
	}

	private String hitServerWithCIUID(String soapActionParam,String methodNameParam,String operationNameParam,String PARAMParam)
	{
		CloudUtility cloudUtility =  new CloudUtility(RemoMoreSuiteApplication.getAppContext());

		String CIUIDValue = RemoMoreSuiteApplication.getAppContext().getSharedPreferences(Utility.CIUIDFILENAME, 0).getString("CIUID", "");
		// The UID is the device serial, or the IMEI when the serial reads "unknown", followed by
		// the value from getEmailIdDummy.
		String UIDValue =(cloudUtility.getDeviceSerialNumber().equalsIgnoreCase("unknown")?cloudUtility.getIMEI():cloudUtility.getDeviceSerialNumber()) + cloudUtility.getEmailIdDummy();
		// DID is "10" when the isTablet resource is true and "9" otherwise.
		String DIDValue = RemoMoreSuiteApplication.getAppContext().getResources().getBoolean(R.bool.isTablet)?String.valueOf(10):String.valueOf(9);

		// Lets this thread do network and disk work from here on, so StrictMode does not reject
		// the blocking HTTP call below. This applies on API levels above Gingerbread.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);  
		}
		String returnString = null;

		try
		{

			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, operationNameParam);
			request.addProperty(getSoapProperty("CIUID",CIUIDValue));
			request.addProperty(getSoapProperty("UniqueIdentifier",UIDValue));
			request.addProperty(getSoapProperty("DID",DIDValue));
			request.addProperty(getSoapProperty("Params",PARAMParam));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 shape the envelope the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The endpoint is SOAP_URL followed by the method name, passed through
			// Utility.serverUrl, with a 12000 ms timeout.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.serverUrl(RemoMoreSuiteApplication.getAppContext(), SOAP_URL + methodNameParam),12000);
			// The SOAPAction header value is the tempuri namespace followed by soapActionParam.
			androidHttpTransport.call(actionURL+soapActionParam, envelope);
			Object response = envelope.getResponse();

			// A SOAP fault, network error or null response is caught below and leaves returnString
			// null.
			returnString = response.toString(); 

		}catch(Exception e){}
		return returnString;
	}

	
	/**
	 * Each parameter is sent typed as a String, so callers must give every value in string form.
	 */
	private PropertyInfo getSoapProperty(String name, String value)
	{
		PropertyInfo propertyInfo = new PropertyInfo();
		propertyInfo.setName(name);
		propertyInfo.setValue(value);
		propertyInfo.setType(String.class);
		return propertyInfo;
	}
	
}
