package com.pelbero.remomore.cloudcontrol;

import android.content.Context;

import org.json.JSONObject;

public class TransactionTable {
    public TransactionTable(Context context) {
    }

    public JSONObject createTransaction(Context context) { return new JSONObject(); } // TODO skeleton
}
