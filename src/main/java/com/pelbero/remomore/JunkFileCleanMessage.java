/*
 * Shows the result of a junk-file clean using the size string from the "TOTALSize" extra. A
 * promotional card is hidden when "parent" in the "Parent_Control" preferences equals 2. The
 * buttons either close the screen or open the URL from Utility.getItURL through HybridAfterLogin.
 */
package com.pelbero.remomore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.pelbero.utility.Utility;

public class JunkFileCleanMessage extends Activity {
	private TextView tvCleanedSize;
	private CardView cvRemoMoreAdd;

	/**
	 * called when the activity is first created.
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   
	     setContentView( R.layout.new_junk_clean_notification_layout);
	     
	     // The views must be looked up first, because intialize and setValues both use the fields
	     // set here.
	     findViewById();
	     intialize();
	     setValues();
	}

	/**
	 * This no-argument overload only wraps Activity.findViewById(int) for the two views this
	 * screen uses.
	 */
	private void findViewById() {
		
		tvCleanedSize = (TextView)findViewById(R.id.tv_cleaned_size);
		
		cvRemoMoreAdd  = (CardView)findViewById(R.id.cv_remo_more_add);
	}

	private void intialize(){
		SharedPreferences parentCheck=getApplicationContext().getSharedPreferences("Parent_Control", 0);
		
		// hide the add card when the parent mode is 2
		int getCheck=parentCheck.getInt("parent", 0);	
		
	     if(getCheck == 2){
	    	 cvRemoMoreAdd.setVisibility(View.GONE);
	     }else{
	    	 cvRemoMoreAdd.setVisibility(View.VISIBLE);
	     }		
		
		
	}
	
	private void setValues(){
		
		Intent intent = getIntent();
		tvCleanedSize.setText(intent.getStringExtra("TOTALSize"));
	}
	
	// ok button handling
	public void ok(View view) {
		finish();
	}
	
	public void getitnow(View view){
		
		Intent go = new Intent(JunkFileCleanMessage.this,HybridAfterLogin.class);
	    // NEW_TASK with CLEAR_TASK starts HybridAfterLogin in a fresh task, and NO_HISTORY keeps
	    // it off the back stack.
	    go.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    go.putExtra("URL",Utility.getItURL(getApplicationContext()));
	    startActivity(go);
	}
}
