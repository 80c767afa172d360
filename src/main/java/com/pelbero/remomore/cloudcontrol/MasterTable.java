/*
 * Builds the device profile map that is posted as the master record, and fills it only when the
 * text that Utility reads back for "Master_Table" is empty, so on later calls it returns an empty
 * map. Keys are short codes taken from CloudUtility getters. NUM, RM, NRS and GP are always sent
 * as empty strings.
 */
package com.pelbero.remomore.cloudcontrol;

import android.content.Context;

import com.pelbero.utility.Utility;

import java.util.HashMap;
import java.util.Map;

public class MasterTable
{
	FileCreationOrUpdation creationOrUpdation;

	public Map<String ,String> createmastertableinmap(Context mContext)
	{
		HashMap<String,String> mapmastertable=new HashMap<String,String>();
		CloudUtility cloudUtility = new CloudUtility(mContext);
		creationOrUpdation=new FileCreationOrUpdation();
		Utility  mutility= new Utility(mContext);
			if(mutility.fileReader("Master_Table").equalsIgnoreCase(""))
			{
		mapmastertable.put("CPU", cloudUtility.getProcessorArchitecture());
		// A serial reported as "unknown", in any letter case, is stored as an empty string rather
		// than passed on.
		mapmastertable.put("SN", cloudUtility.getDeviceSerialNumber().equalsIgnoreCase("unknown")?"":cloudUtility.getDeviceSerialNumber());
		mapmastertable.put("NUM", "");
		mapmastertable.put("NET",cloudUtility.getNetworkOperatorName());
		mapmastertable.put("OS", cloudUtility.getOSName());
		mapmastertable.put("OSV", cloudUtility.getOSVersion());
		mapmastertable.put("BMN", cloudUtility.getManufacturerName());
		mapmastertable.put("MOD",cloudUtility.getModelName());
		mapmastertable.put("RM", "");
		mapmastertable.put("NRS", "");
		mapmastertable.put("GP", "");
			}
		return  mapmastertable;
	}
}
