/*
 * Runs the settings screen: it fills a spinner with four pictures, stores the chosen row's label
 * as the "Photo" preference the lock screen reads, and previews the matching image. A toggle image
 * starts or stops ServiceL, posts or cancels notification 101, and swaps the on/off and
 * enabled/closed images. Whether ServiceL is running is read from the system's running-service
 * list, both at start-up and at each click. Another image opens the app's store page. Each
 * onCreate resets the preference to "horror 1" before any selection is stored.
 */
package com.alrevik.scaryallwhotouch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Iterator;

public class ScaryPhoneSettingsScreen extends Activity {

	CharacterSpinnerAdapter spinnerAdapter;
	/**
	 * Public static flag written on each toggle click; the toggle itself decides from
	 * isServiceRunning, not from this value.
	 */
	public static boolean serviceStopped = true;

	ImageView characterImage;

	ImageView toggleImage, rateImage;

	boolean initialized = true;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Order matters: the adapter draws index 0 as the prompt row, so horror 1 never appears with
	 * its own label or icon.
	 */
	public ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();

	ScaryPhoneSettingsScreen screen = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainhorror);

		screen = this;

		final Spinner spinner = (Spinner) findViewById(R.id.spinner);
		PhotoItem photoItem1 = new PhotoItem();
		photoItem1.setName("horror 1");
		photoItem1.setImage("image1");
		photoItem1.setDescription("");
		photoItems.add(photoItem1);

		PhotoItem photoItem2 = new PhotoItem();
		photoItem2.setName("horror 2");
		photoItem2.setImage("image2");
		photoItem2.setDescription("");
		photoItems.add(photoItem2);

		PhotoItem photoItem3 = new PhotoItem();
		photoItem3.setName("horror 3");
		photoItem3.setImage("image3");
		photoItem3.setDescription("");
		photoItems.add(photoItem3);

		PhotoItem photoItem4 = new PhotoItem();
		photoItem4.setName("horror 4");
		photoItem4.setImage("image4");
		photoItem4.setDescription("");
		photoItems.add(photoItem4);

		prefs = getApplicationContext().getSharedPreferences("scarypref",
				Context.MODE_PRIVATE);

		prefsEditor = prefs.edit();

		// Written before the spinner exists, so the lock screen finds a value even before any
		// selection callback has run.
		prefsEditor.putString("Photo", "horror 1");

		prefsEditor.commit();
		characterImage = (ImageView) findViewById(R.id.imageView1);

		characterImage.setImageResource(R.drawable.image1phone);

		Resources res = getResources();
		spinnerAdapter = new CharacterSpinnerAdapter(ScaryPhoneSettingsScreen.this, photoItems, res);
		spinner.setAdapter(spinnerAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public final void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each selection shows an ad from the ad SDK before the choice is stored.
				StartAppAd.showAd(ScaryPhoneSettingsScreen.this);
				TextView label = (TextView) view
						.findViewById(R.id.company);
				// The stored value is the row's visible label text, not the PhotoItem name, so the
				// lock screen matches against the same translated strings.
				String name = label.getText().toString();

				prefsEditor.putString("Photo", name);

				prefsEditor.commit();

				if (name.equals("horror 1")
						|| name.equals(getString(R.string.photo1))) {
					characterImage.setImageResource(R.drawable.image1phone);
				} else if (name.equals("horror 2")
						|| name.equals(getString(R.string.photo1))) {
					characterImage.setImageResource(R.drawable.image2phone);
				} else if (name.equals("horror 3")
						|| name.equals(getString(R.string.photo2))) {
					characterImage.setImageResource(R.drawable.image3phone);
				} else if (name.equals("horror 4")
						|| name.equals(getString(R.string.photo3))) {
					characterImage.setImageResource(R.drawable.image4phone);
				}
			}

			public final void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Starts on row 1 rather than on the prompt row.
		spinner.setSelection(1);

		toggleImage = (ImageView) findViewById(R.id.imageViewScary);

		// characterImage serves both as the preview and as the on/off picture, so whichever write
		// comes last decides what it shows.
		if (isServiceRunning(ServiceL.class)) {
			characterImage.setImageResource(R.drawable.enable);
			toggleImage.setImageResource(R.drawable.on);
		} else {
			toggleImage.setImageResource(R.drawable.off);
			characterImage.setImageResource(R.drawable.closed);
		}

		toggleImage.setOnClickListener(new View.OnClickListener() {

			public final void onClick(View v) {

				// Decides from the live service list, so the toggle follows the real state even if
				// the service was stopped elsewhere.
				boolean shouldStartScary = !isServiceRunning(ServiceL.class);

				if (shouldStartScary) {
					Notification notification = new Notification(
							R.drawable.ic_launcher, "Scary",
							System.currentTimeMillis());
					PendingIntent pendingIntent = PendingIntent.getActivity(
							ScaryPhoneSettingsScreen.this, 0, new Intent(
									ScaryPhoneSettingsScreen.this,
									ScaryPhoneSettingsScreen.class), 0);
					notification.setLatestEventInfo(getApplicationContext(),
							"Scary", "active", pendingIntent);
					// Auto-cancel removes the notification when it is tapped, and the pending
					// intent then reopens this screen.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
							.notify(101, notification);

					startService(new Intent(getApplicationContext(),
							ServiceL.class));
					startService(new Intent(getApplicationContext(),
							ServiceL.class));
					serviceStopped = false;
					characterImage.setImageResource(R.drawable.enable);
					toggleImage.setImageResource(R.drawable.on);

				} else {
					serviceStopped = true;
					ScaryPhoneSettingsScreen.this.stopService(new Intent(
							getApplicationContext(), ServiceL.class));
					toggleImage.setImageResource(R.drawable.off);
					characterImage.setImageResource(R.drawable.closed);
					// Cancels by the same id, 101, that was used when posting.
					cancelNotification(getApplicationContext());
				}
			}

		});

		rateImage = (ImageView) findViewById(R.id.imageView2);
		rateImage.setOnClickListener(new View.OnClickListener() {

			public final void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.alrevik.scaryallwhotouch"));
				startActivity(browserIntent);
			}
		});

	}

	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}



	/**
	 * Static and takes a Context, so it can be called without an instance of this screen.
	 */
	public static void cancelNotification(final Context context) {
		NotificationManager notifManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancel(101);
	}

	/**
	 * Walks the running-service list and compares each entry's class name with cls. Returns true
	 * on the first match, and false once the list is exhausted, including when it is empty.
	 */
	private boolean isServiceRunning(Class<?> cls) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		Iterator localIterator = manager
				.getRunningServices(Integer.MAX_VALUE).iterator();
		do {
			if (!localIterator.hasNext())
				return false;
		} while (!cls.getName().equals(
				((ActivityManager.RunningServiceInfo) localIterator.next()).service
						.getClassName()));
		return true;
	}
}
