package com.pelbero.remomore.cloudcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CloudControlTenMinReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // TODO skeleton
    }

    class MyPostMaster {
        MyPostMaster(Context context) {
        }

        void postMaster() {
            // TODO skeleton
        }
    }

    public class MyPFID {
        public MyPFID(Context context, HashMap<String, Object> map) {
        }

        public void myPfid() {
            // TODO skeleton
        }
    }

    public class MyPostCleanTransaction {
        public MyPostCleanTransaction(Context context, Map<String, Object> map) {
        }

        public void postCleanTransaction() {
            // TODO skeleton
        }
    }

    public class RequestHandler {
        public RequestHandler(Context context, JSONObject json, CommunicationInterface communicationInterface) {
        }

        public void doProcess() {
            // TODO skeleton
        }
    }
}
