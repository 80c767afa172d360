package com.pelbero.remomore.cloudcontrol;

import android.content.Context;

import java.util.HashMap;

public class CloudUtility {
    public CloudUtility(Context context) {
    }

    public String getDeviceSerialNumber() { return "unknown"; } // TODO skeleton
    public String getIMEI() { return ""; } // TODO skeleton
    public String getEmailIdDummy() { return ""; } // TODO skeleton
    public HashMap<String, String> beforeFix() { return new HashMap<String, String>(); } // TODO skeleton
    public void doMoreValues() { } // TODO skeleton
    public String getProcessorArchitecture() { return ""; } // TODO skeleton
    public String getNetworkOperatorName() { return ""; } // TODO skeleton
    public String getOSName() { return ""; } // TODO skeleton
    public String getOSVersion() { return ""; } // TODO skeleton
    public String getManufacturerName() { return ""; } // TODO skeleton
    public String getModelName() { return ""; } // TODO skeleton
}
