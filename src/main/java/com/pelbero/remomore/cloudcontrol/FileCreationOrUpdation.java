package com.pelbero.remomore.cloudcontrol;

import android.content.Context;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * This class create file or update the file and return the status of file updation
 * @Input file name and map data
 * @return file updation status
 *
 */
@SuppressWarnings("unchecked")
public class FileCreationOrUpdation {

	public FileCreationOrUpdation()
	{

	}
	/** 
	 * *function to write data in file...
	 * @param filename file name
	 * @param mapData data to store
	 */
	public boolean  writeToFile(String filename,Map <String,Object> mapData ,Context context ,int createAppend)
	{
		FileOutputStream fout = null;
		ObjectOutputStream os = null;
		try {
			// Only the world-readable, world-writeable and append modes lead to a write; any other
			// mode value skips straight to returning false.
			if(createAppend==Context.MODE_WORLD_READABLE || createAppend==Context.MODE_WORLD_WRITEABLE
					||createAppend==Context.MODE_APPEND)
			{

				// World-readable and world-writeable requests are both opened as private, so only
				// append changes how the file is opened.
				int fileMode = (createAppend == Context.MODE_APPEND)
						? Context.MODE_APPEND
						: Context.MODE_PRIVATE;
				fout = context.openFileOutput(filename, fileMode);
				os = new ObjectOutputStream(fout);
				// With null data the file is still opened (and truncated unless appending) and
				// true is returned with nothing written.
				if(mapData!=null){
					os.writeObject(mapData);
					os.flush();
					os.close();
					fout.close();
				}

				// The finally block still runs after this return and closes the streams a second
				// time.
				return true;
			}
		}
		catch (IOException e) {

		}
		finally 
		{
			try {
				if (os!=null)
				{
					os.close();
				}
				if (fout!=null)
				{
					fout.close();
				}
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * *function to read the stored map from file
	 * @param filename file name
	 * @return stored map, or null if the file cannot be read
	 */

	public HashMap<String, Object> getFileValue(String filename ,Context context) {


		FileInputStream fileInput = null;
		ObjectInputStream streamInput = null;
		try
		{
			try
			{
				fileInput = context.openFileInput(filename);
				// Each object stream writes its own header, so a file built by appending holds
				// several headers; each map is read in turn and a later one updates the earlier.
				streamInput = new ObjectInputStream(fileInput);
				Object objects = streamInput.readObject();
				while (fileInput.available() > 0) {
					streamInput = new ObjectInputStream(fileInput);
					((HashMap<String, Object>) objects).putAll((Map<String, Object>) streamInput.readObject());
				}
				if (fileInput!=null)
				{
					fileInput.close();
				}

				if (streamInput!=null)
				{
					streamInput.close();
				}
				// A stored object that is not a HashMap throws ClassCastException here, which the
				// outer catch turns into null.
				return (HashMap<String, Object>)objects;
			}


			catch (EOFException e) 
			{
				// An empty or cut-off file ends in EOFException and is reported as null, the same
				// as a missing file.
				if (fileInput!=null)
				{
					fileInput.close();
				}

				if (streamInput!=null)
				{
					streamInput.close();
				}

				return null;

			}
		}

		catch (IOException e) 
		{
		return null;
		}catch (Exception e)
		{
return null;	
}
		finally
		{
			try {
				if (fileInput!=null)
				{
					fileInput.close();
				}
			}
			catch (IOException e) {
			}
		}
		
	}

}
