// Stand-in for the StartApp ad SDK, which can't be had here: it shows no ads and only logs the call.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public static void showAd(Context context) {
		// The real showAd displays an ad; this one only logs under StartAppAd.
		Log.i("StartAppAd", "showAd");
	}
}
