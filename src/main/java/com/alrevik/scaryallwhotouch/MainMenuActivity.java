/*
 * Starts the ad SDK and shows the main menu, whose button opens the settings screen; leaving takes
 * two back presses within two seconds.
 */
package com.alrevik.scaryallwhotouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainMenuActivity extends Activity {

	/**
	 * Static, so it starts at 0 and the first press always shows the toast; it also outlives this
	 * instance within the process.
	 */
	private static long lastBackPressTime;
	
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
	        setContentView(R.layout.main_menu_activity);
	         
	        final Button start = (Button) findViewById(R.id.button1);
	       
	      start.setOnClickListener(new View.OnClickListener() {             
	    	  public final void onClick(View v) {
	    	      Intent intent= new Intent(MainMenuActivity.this, ScaryPhoneSettingsScreen.class);
	              startActivity(intent);
	    	  }
	    	});
	      
	      
	    }
	  @Override
	    public void onBackPressed() {
	        // Exits only if the previous press came under 2000 ms earlier. Presses at 10000 and
	        // 11500 ms exit on the second, while presses at 10000 and 12500 ms only show the toast
	        // again.
	        if(lastBackPressTime + 2000 > System.currentTimeMillis()) {
	            super.onBackPressed();
	        } else {
	            Toast.makeText(getBaseContext(), R.string.txtrate6, Toast.LENGTH_SHORT).show();
	        }
	        lastBackPressTime = System.currentTimeMillis();
	    }
	}
