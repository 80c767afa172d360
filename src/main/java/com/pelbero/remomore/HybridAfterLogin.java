/*
 * Opens the URL from the "URL" extra in an external browser via ACTION_VIEW, tagged with this
 * app's package as the browser application id. It then finishes at once, so it never shows a
 * screen of its own.
 */
package com.pelbero.remomore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

public class HybridAfterLogin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent it=getIntent();
		
		String url=it.getStringExtra("URL");
		
		
		startWebView(url);

	}
	
	private void startWebView(String url) {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, RemoMoreSuiteApplication.getAppContext().getPackageName());
		
		startActivity(browserIntent);
		finish();
	}

}
