package com.pelbero.remomore.cloudcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pelbero.remomore.spacewipe.FileCreateDelete;
import com.pelbero.remomore.spacewipe.WipeFreeSpace;
import com.pelbero.remomore.spacewipe.WipeSDCard;
import com.pelbero.utility.ExternalStorageDetector;
import com.pelbero.utility.Utility;

public class HouseKeeping extends BroadcastReceiver
{


	@Override
	public void onReceive(Context context, Intent intent)
	{
		/**
		 * Below file name condition only for internal Storage...If SDCard go through another file name start with SD value
		 * only for below two variable
		 */
		String Internal_storage_cleanfreespace = Environment.getExternalStorageDirectory().getAbsolutePath()+ Utility.TEMPDIRECTORYCLEANFREESPACE;
		// The internal paths hang off the primary external storage directory, not app-private
		// storage.
		String Internal_storage_sdcardwipe     = Environment.getExternalStorageDirectory().getAbsolutePath()+Utility.TEMPDIRECTORYSDCARDWIPE;
		// The SD paths are built by appending to whatever isExternalStorageAvailable() returns, so
		// that value has to be a path string for these names to point at a real file.
		String SD_storage_cleanfreespace       = new ExternalStorageDetector().isExternalStorageAvailable() + Utility.TEMPDIRECTORYCLEANFREESPACE;
		String SD_storage_sdcardwipe           = new ExternalStorageDetector().isExternalStorageAvailable() + Utility.TEMPDIRECTORYSDCARDWIPE;
		/**
		 * code to check file exist or not and for existence of file ..method collect file name as parameter and return true or false
		 */
		if((Utility.fileExistOrNot(Internal_storage_cleanfreespace))&&(WipeFreeSpace.zerPassBoolean==true)&&(WipeFreeSpace.randomPassBoolean==true)&&(WipeFreeSpace.dodPassBoolean==true))
		{
			/**
			 * code to delete the file as per file name parameter and its return delete status when all three boolean
			 * for variable is true. Present control belong to clean free space
			 */
			new FileCreateDelete().deleteFile(Internal_storage_cleanfreespace);
		}
		/**
		 * code to check file exist or not and for existence of file ..method collect file name as parameter and return true or false
		 * Present control belong to sd card wipe from internal storage
		 */
		if((Utility.fileExistOrNot(Internal_storage_sdcardwipe))&&(WipeFreeSpace.zerPassBoolean==true)&&(WipeFreeSpace.randomPassBoolean==true)&&(WipeFreeSpace.dodPassBoolean==true))
		{
			/**
			 * code to delete the file as per file name parameter and its return delete status when all three boolean
			 * for variable is true.
			 * Present control belong to sd card wipe from internal storage
			 */
			new FileCreateDelete().deleteFile(Internal_storage_sdcardwipe);
		}

		/**
		 * code to check file exist or not and for existence of file ..method collect file name as parameter and return true or false
		 * along with it check the boolean value of wipe sd card class..for that it must be SD Storage is available.....
		 * Present control belong to sd card wipe From sd card
		 */
		if((Utility.fileExistOrNot(SD_storage_sdcardwipe))&&(WipeSDCard.zerPassSDBoolean==true)&&(WipeSDCard.randomPassSDBoolean==true)&&(WipeSDCard.dodPassSDBoolean==true))
		{
			/**
			 * code to delete the file as per file name parameter and its return delete status when all three boolean
			 * for operation is true.
			 *  Present control belong to sd card wipe From sd card
			 */
			new FileCreateDelete().deleteFile(SD_storage_sdcardwipe);
		}
		/**
		 * code to check file exist or not and for existence of file ..method collect file name as parameter and return true or false
		 * along with it check the boolean value of wipe sd card class..for that it must be SD Storage is available.....
		 *  Present control belong to clean free space From sd card
		 */
		if((Utility.fileExistOrNot(SD_storage_cleanfreespace))&&(WipeSDCard.zerPassSDBoolean==true)&&(WipeSDCard.randomPassSDBoolean==true)&&(WipeSDCard.dodPassSDBoolean==true))
		{
			/**
			 * code to delete the file as per file name parameter and its return delete status when all three boolean
			 * for operation is true.
			 * 
			 *  Present control belong to clean free space From sd card
			 */
			new FileCreateDelete().deleteFile(SD_storage_cleanfreespace);
		}

	}
}
