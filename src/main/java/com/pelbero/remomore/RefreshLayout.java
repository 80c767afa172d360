/*
 * Offline screen shown when no network is available, holding the "URL" extra and hiding an image
 * when an "autologin" extra is present. Refresh reopens SplashScreen with a splash time of 1000 if
 * mobile data or Wi-Fi is connected, and otherwise shows a "No Internet Connection" toast. Other
 * buttons open settings, and Back returns to WelcomeScreen in a cleared task.
 */
package com.pelbero.remomore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class RefreshLayout extends Activity {
	
	NetworkCheckUtility networkCheck;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_layout_activity);
		
		networkCheck = new NetworkCheckUtility(getApplicationContext());
		
		Intent io=getIntent();
	 url=io.getStringExtra("URL");
		
		String autologin=io.getStringExtra("autologin");
			
		ImageView iv = (ImageView)findViewById(R.id.imageView2);
		
		// Any non-null value hides the image; HomeScreenForParentLaunchingActivity sends "1".
		if(autologin!=null)
		iv.setVisibility(View.GONE);
	}

public void refresh(View v){
	
	 if(networkCheck.getMobileDataState()==true)
	 {      
	   	 Intent intent = new Intent(this,SplashScreen.class);
	     // SINGLE_TOP reuses a SplashScreen already at the top of the stack instead of stacking a
	     // new one.
	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	     intent.putExtra("SplashScreenTime",1000);
	     startActivity(intent);
		
			 
				}
	  else if(networkCheck.iswifienable()==true)
	  {      
		  	 Intent intent = new Intent(this,SplashScreen.class);
		   	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		   	 intent.putExtra("SplashScreenTime",1000);
		   	 startActivity(intent);
		
		
	  } 
	  else
	  {
		  
	      Toast toast=Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT);
	      toast.setGravity(Gravity.CENTER,0, 0);
	      toast.show();
	      
	  }
}

public void settings(View v){
	Intent io=new Intent(this,SettingsActivity.class);
	 startActivity(io);
}



@Override
public void onBackPressed()
{
	Intent home=new Intent(this,WelcomeScreen.class);
	// NEW_TASK with CLEAR_TASK empties the task before WelcomeScreen starts, so nothing earlier is
	// left to go back to.
	home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
	finish();
	startActivity(home);
	
}

	

}
