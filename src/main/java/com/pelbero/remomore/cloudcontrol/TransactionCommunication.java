/*
 * Sends one status exchange to the cloud service and hands the reply on for processing. A ping
 * source sends an empty JSON object as Info_Init. Any other source first tracks changes of the
 * parent id in Parent_Control, may bind the device with a stored subscription code, and sends the
 * TransactionTable record as Info_Trans. A non-null reply is parsed into the responseJson field
 * and passed to CloudControlTenMinReciever.RequestHandler.
 */
package com.pelbero.remomore.cloudcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelbero.utility.Utility;

import java.util.HashMap;

import org.json.JSONObject;

public class TransactionCommunication {
    private JSONObject responseJson;
    /**
     * Holds the contents of Transcation_Table; it is emptied when the parent id changed, which
     * forces the bind branch below.
     */
    private String detailsFromFile;

    public TransactionCommunication(){

    }

    public void sendTransaction(Context context, String src) {

        TransactionTable trans = new TransactionTable(context);

        SharedPreferences pref1 = context.getSharedPreferences(Utility.CLOUD_COMM_PREF, Context.MODE_PRIVATE);
        SharedPreferences parentpref = context.getSharedPreferences("Parent_Control", Context.MODE_PRIVATE);

        SharedPreferences pref= context.getSharedPreferences(Utility.CIUIDFILENAME, Context.MODE_PRIVATE);

        try {
            String response = null;
            SoapCommunication soapCommunication = new SoapCommunication();
            // A null src throws here; the catch below logs it and no request is sent.
            if(src.equals("FromPingServiceCommunication")){
                String deviceData = "{}";

                response = soapCommunication.hitServer("Info_Init","rmo_t_json_v2.asmx","Info_Init",deviceData);
            }
            else{
                //send transaction to server

                Utility utility=new Utility(context);
                detailsFromFile = utility.fileReader("Transcation_Table");

                SharedPreferences prefpfid = context.getSharedPreferences("Parent_Control", Context.MODE_PRIVATE);
                int pfidFromPref1=prefpfid.getInt("mPFIDValue",0);

                /**
                 * Store the current parent id as mPFIDValue and detect whether it changed
                 **/
                SharedPreferences.Editor editorPFID=prefpfid.edit();
                // Both preference handles open the same Parent_Control file, so this copies its
                // parent value over the stored mPFIDValue, and reading it back after commit yields
                // the new id.
                editorPFID.putInt("mPFIDValue",parentpref.getInt("parent",0));
                editorPFID.commit();

                int pfidFromPref2=prefpfid.getInt("mPFIDValue",0);

                // A changed id, e.g. 0 stored before and parent now 7, sets both DO_SCAN_ONE flags
                // and empties detailsFromFile, which sends control to the else branch below.
                if(pfidFromPref1!=pfidFromPref2){
                    SharedPreferences preferences = context.getSharedPreferences(Utility.DO_SCAN_ONE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("is_shown_once", true);
                    edit.putBoolean("DONE", true);
                    edit.commit();
                    detailsFromFile = "";
                }

                SharedPreferences p = context.getSharedPreferences(Utility.SUBSCRIPTIONCODE,Context.MODE_PRIVATE);
                // With a stored CIUID and transaction details on file, only the one flag is
                // cleared; otherwise the device is bound if a subscription code was entered.
                if(!"".equals(pref.getString("CIUID","")) && !detailsFromFile.equalsIgnoreCase("")) {
                    if (pref1.getBoolean("one", false)) {
                        SharedPreferences.Editor editor = pref1.edit();
                        editor.putBoolean("one", false);
                        editor.commit();
                    }
                }
                else {
                    if (!p.getString("enteredsubscriptioncode", "").equals(""))
                    {
                        BindDeviceUsingSubscriptionCode_WithoutComm(p,context);
                    }
                }
                String deviceData = trans.createTransaction(context).toString();
                // The same check runs again after the transaction is built, so a call that took
                // the else branch above with a code entered binds twice.
                if (!p.getString("enteredsubscriptioncode", "").equals(""))
                {
                    BindDeviceUsingSubscriptionCode_WithoutComm(p,context);
                }
                response = soapCommunication.hitServer("Info_Trans","rmo_t_json_v2.asmx","Info_Trans",deviceData);
            }
            if (response != null) {
                // A reply that is not valid JSON throws here and is logged by the catch below.
                responseJson = new JSONObject(response);
             }
            else{
                responseJson = null;
            }
        }catch(Exception ex) {
            Log.e("TR_EXCEPTION","TR-catch--"+ex.getMessage());
        }
        if(responseJson!=null){
            try {
                Log.e("sendTransaction","-Transaction--response----"+responseJson);
                CloudControlTenMinReciever tenMinReceiver = new CloudControlTenMinReciever();
                // RequestHandler is an inner class, so it is created through a fresh
                // CloudControlTenMinReciever instance; only a NullPointerException from its
                // processing is caught.
                CloudControlTenMinReciever.RequestHandler rhTen = tenMinReceiver.new RequestHandler(context,responseJson,null);
                rhTen.doProcess();
            }catch (NullPointerException nExp) {
                Log.e("TR_EXCEPTION","TR-response_response_catch--"+nExp.getMessage());
            }
        }
    }

    /**
     * Builds a map of SK and PFID from the subscription-code preferences, defaulting to an empty
     * string and 0, and passes it to MyPFID, an inner class reached through a new
     * CloudControlTenMinReciever instance.
     */
    private void BindDeviceUsingSubscriptionCode_WithoutComm(SharedPreferences p, Context context) {

        HashMap<String,Object> subscriptioncode=new HashMap<>();
        subscriptioncode.put("SK", p.getString("SK", ""));
        subscriptioncode.put("PFID", p.getInt("PFID", 0));
        CloudControlTenMinReciever tenMinReceiver = new CloudControlTenMinReciever();
        CloudControlTenMinReciever.MyPFID   myPFID = tenMinReceiver.new MyPFID(context,subscriptioncode);
        myPFID.myPfid();
    }
}
