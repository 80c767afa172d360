/*
 * Reads a subscription key from a text field and stores the raw entry. It checks that the key has
 * 15 characters ending in a digit, then splits it into SK and PFID. It saves both, sets a one-time
 * flag and sends the values from a background thread through CloudControlTenMinReciever.MyPFID
 * before closing. Any invalid entry only sets an error on the field and keeps the screen open.
 */
package com.pelbero.remomore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelbero.remomore.cloudcontrol.CloudControlTenMinReciever;
import com.pelbero.utility.Utility;

import java.util.HashMap;

public class InvitaionCode extends Activity {

	
	EditText etInputFileName;
	private SharedPreferences enteredSC;
	String pfid;
	String mainkey;
	String random;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitaion_code);

		
		
		etInputFileName=(EditText) findViewById(R.id.invitaioninput);
	}
	
	public void enter(View v)
	{
		// The raw text is saved under "enteredsubscriptioncode" before any validation, so invalid
		// entries are stored too. enteredSC is assigned here and reused by submitProceed.
		String key=etInputFileName.getText().toString();
		 enteredSC = getApplicationContext().getSharedPreferences(Utility.SUBSCRIPTIONCODE, MODE_PRIVATE);
		 SharedPreferences.Editor e=enteredSC.edit();
		 e.putString("enteredsubscriptioncode", key);
		 e.commit();
		submitProceed(key);
		
		
	}
	
	
public void cancel(View v)
	
	{   
		finish();
		
	}

	public void submitProceed(String key)
	{
			
			if(key.length()==0)
			
					{   
				
						etInputFileName.setError("Please enter subscription key");
			
								
					}
			
			else
					{   
						 
						if(key.length() < 15)
						{
							etInputFileName.setError("Please enter 15 digit key");
						}
						else if(key.length() > 15)
						{
							etInputFileName.setError("Key exceeded the limit.Please enter 15 digit key");
						}
						else if(key.length()==15)
						{    
							// Characters 0–7 become mainkey, 8–13 become random and 14 becomes
							// pfid. For example, "ABCDEFGH1234567" gives SK "ABCDEFGH123456" (the
							// first 14 characters rejoined) and PFID 7.
							char lastChar=key.charAt(14);
							
							Boolean	isdigit=Character.isDigit(lastChar);
							
							if(isdigit)
							{
							  mainkey=key.substring(0, 8);
							
							 random=key.substring(8, 14);
							
							 pfid = String.valueOf(lastChar);
							 
									Integer.parseInt(pfid);
							 
							 
								 
								 
						SharedPreferences	 parentpref=getApplicationContext().getSharedPreferences("Parent_Control", 0);
									SharedPreferences.Editor editor=parentpref.edit();
									// "onetimeSK" is set in "Parent_Control" before the network
									// call starts, whatever that call's result.
									editor.putBoolean("onetimeSK", true);
									editor.commit();
									
									
									final HashMap<String, Object> map=new HashMap<String, Object>();
									
									map.put("SK", mainkey+random);
									map.put("PFID", Integer.parseInt(pfid));

									
									SharedPreferences.Editor e=enteredSC.edit();
									e.putString("SK", mainkey+random);
									e.putInt("PFID", Integer.parseInt(pfid));
									e.commit();
									
									// The cloud call runs off the UI thread with the application
									// context. The activity finishes right away without waiting
									// for it.
									new Thread(new Runnable(){
										
										@Override
										public void run()
										{
											new CloudControlTenMinReciever().new MyPFID(getApplicationContext(), map).myPfid();
											
										}

									}).start();


											
							
							finish();
							}
							
							else
							{
								etInputFileName.setError("Please enter last digit number");
							}
							}

					}
			
	}
}
