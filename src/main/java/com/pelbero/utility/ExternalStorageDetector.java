package com.pelbero.utility;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

@SuppressLint("SdCardPath")
public class ExternalStorageDetector {
	String specialPath = "";
	long size = 0;
	/**
	 * Checks candidate SD card mount points in a fixed order, and the first one that exists wins.
	 * It returns that path, or "" when none match or an exception occurs. As a side effect it
	 * records the card's total space in size and may create a tmpToDelete folder there.
	 */
	public String isExternalStorageAvailable(){
		try {
				File ext_card = new File("/ext_card/");
				File mnt_sdcard_external_sd = new File("/mnt/sdcard/external_sd/");
				File storage_extSdCard = new File("/storage/extSdCard/");
				File mnt_extSdCard = new File("/mnt/extSdCard/");
				File mnt_sdcard_extSdCard = new File("/mnt/sdcard/extSdCard/");
				File mnt_sdcard_sdcard1 = new File("storage/sdcard1/");
				
				// The path from Utility, when it exists, takes priority over every hard-coded location.
				if(Utility.getSD_CardPath_M()!=null && new File(Utility.getSD_CardPath_M()).exists()) {
					File m_sdcard = new File(Utility.getSD_CardPath_M());
					specialPath = Utility.getSD_CardPath_M();
					// A zero size leaves size at any value set earlier by this instance.
					if(m_sdcard.getTotalSpace()>0){
						size = m_sdcard.getTotalSpace();
					}
					if(!new File(Utility.getSD_CardPath_M() + "tmpToDelete/").exists()){
						new File(((Utility.getSD_CardPath_M()) + "tmpToDelete/")).mkdir();
						return specialPath;	
					}
					return specialPath;
				}
				// Only one of the hard-coded paths is examined, because of the else-if chain. A
				// later path is never tried if an earlier one exists.
				if(ext_card.exists()){
					specialPath = "/ext_card/";
					if(ext_card.getTotalSpace()>0){
						size = ext_card.getTotalSpace();
					}
					if(!new File("/ext_card/tmpToDelete/").exists()){
						new File("/ext_card/tmpToDelete/").mkdir();
						return specialPath;
					}
				}
				else if(mnt_sdcard_external_sd.exists()){
					specialPath="/mnt/sdcard/external_sd/";
					if(mnt_sdcard_external_sd.getTotalSpace()>0){
						size = mnt_sdcard_external_sd.getTotalSpace();
					}
					if(!new File("/mnt/sdcard/external_sd/tmpToDelete/").exists()){
						new File("/mnt/sdcard/external_sd/tmpToDelete/").mkdir();
						return specialPath;
					}
				}
				else if(storage_extSdCard.exists()){
					specialPath="/storage/extSdCard/";
					if(storage_extSdCard.getTotalSpace()>0){
						size = storage_extSdCard.getTotalSpace();
					}
					if(!new File("/storage/extSdCard/tmpToDelete/").exists()){
						new File("/storage/extSdCard/tmpToDelete/").mkdir();
						return specialPath;
					}
				}
				else if(mnt_extSdCard.exists()){
					specialPath="/mnt/extSdCard/";
					if(mnt_extSdCard.getTotalSpace()>0){
						size = mnt_extSdCard.getTotalSpace();
					}
					if(!new File("/mnt/extSdCard/tmpToDelete/").exists()){
						new File("/mnt/extSdCard/tmpToDelete/").mkdir();
						return specialPath;
					}
				}
				else if(mnt_sdcard_extSdCard.exists()){
					specialPath="/mnt/sdcard/extSdCard/";
					if(mnt_sdcard_extSdCard.getTotalSpace()>0){
						size = mnt_sdcard_extSdCard.getTotalSpace();
					}
					if(!new File("/mnt/sdcard/extSdCard/tmpToDelete/").exists()){
						new File("/mnt/sdcard/extSdCard/tmpToDelete/").mkdir();
						return specialPath;
					}
				}
				else if(mnt_sdcard_sdcard1.exists()){
					specialPath="storage/sdcard1/";
					if(mnt_sdcard_sdcard1.getTotalSpace()>0){
						size = mnt_sdcard_sdcard1.getTotalSpace();
					}
					if(!new File("storage/sdcard1/").exists()){
						new File("storage/sdcard1/tmpToDelete/").mkdir();
						return specialPath;
					}
				}
				else{
					return specialPath;
				}
		} catch (Exception e) {
			return specialPath;
		}

		// This is reached when the chosen location already has a tmpToDelete folder, and it still
		// returns that path.
		return specialPath;
	}	

	public long getSize(){
		return size;
	}
	/* Checks if external storage is available for at least reading */
	public boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}
}
