/*
 * Shows the horror picture chosen in the settings screen, raises the music stream to full volume,
 * plays a bundled sound and vibrates in a long pattern. The picture comes from the "Photo" string
 * in the shared "scarypref" preferences. Back ends the sound and the vibration, and onDestroy
 * frees the player however the screen closes.
 */
package com.alrevik.scaryallwhotouch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageView;

public class ActiveScreenLocker extends Activity {
	ImageView im;
	Vibrator v ;
	MediaPlayer mp ;
	Boolean playing=false;
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.lockscreen);
	    
	        
	        im= (ImageView)findViewById(R.id.imm);
			// This is the default picture: a stored value that matches none of the tests below
			// leaves horror1 in place.
			im.setBackgroundResource(R.drawable.horror1);
			SharedPreferences prefs = getApplicationContext()
					.getSharedPreferences("scarypref", Context.MODE_PRIVATE);
	     
				// Each test accepts either the fixed key written at start-up or the label text the
				// spinner stored, and a later match overwrites an earlier one.
				if (prefs.getString("Photo", "").equals("horror 1")
				|| prefs.getString("Photo", "").equals(getString(R.string.photo1))) {
			im.setBackgroundResource(R.drawable.horror1);
		} else {
			if (prefs.getString("Photo", "").equals("horror 2")
					|| prefs.getString("Photo", "").equals(getString(R.string.photo1))) {
				im.setBackgroundResource(R.drawable.horror2);
			}
		}
		if (prefs.getString("Photo", "").equals("horror 3")
				|| prefs.getString("Photo", "").equals(getString(R.string.photo2))) {
			im.setBackgroundResource(R.drawable.horror3);
		}
		if (prefs.getString("Photo", "").equals("horror 4")
				|| prefs.getString("Photo", "").equals(getString(R.string.photo3))) {
			im.setBackgroundResource(R.drawable.horror4);
		}

	        
	        getWindow().setWindowAnimations(1);
	        // playing is set only after mp.start(), so a player from an earlier pass is stopped before
	        // mp is replaced.
	        if(playing){
	        	mp.stop();
	        	playing=false;
	        }
	        mp = MediaPlayer.create(getApplicationContext(), R.raw.deusiemeson);
	        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	            
	            // Raises the music stream to its maximum before playback; flag 0 shows no volume
	            // panel.
	            audioManager.setStreamVolume(
	        AudioManager.STREAM_MUSIC,
	        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
	        0);
	        
	        mp.setVolume(1.0f, 1.0f);
		     mp.start();
		     playing=true;
		     v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		     v.vibrate(1000);
		     // The pattern alternates off and on times from a 0 ms start: 11 pulses of 800 ms with
		     // 800 ms gaps, 21 × 800 = 16800 ms in all. The -1 plays it once, and this call takes
		     // over from the one-second vibration above.
		     long[] pattern = { 0,800, 800, 800, 800, 800, 800, 800,800,800,800,800,800,800,800,800,800,800,800,800,800,800 };
		     v.vibrate(pattern, -1);
	    }
	    @Override
	    public void onBackPressed(){
	    	mp.stop();
	    	v.cancel();
	    	finish();
	    	super.onBackPressed();
	    }
	    @Override
	    protected void onDestroy(){
	    	// However the screen is destroyed, sound and vibration end with it and the player is freed.
	    	mp.release();
	    	v.cancel();
	    	super.onDestroy();
	    }
}
