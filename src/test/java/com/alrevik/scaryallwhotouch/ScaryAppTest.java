/*
 * Robolectric tests that drive the app end to end: the spinner stores a label under Photo in
 * scarypref, the scare switch starts ServiceL with notification 101, and a screen-on broadcast
 * then makes ServiceL open ActiveScreenLocker, whose picture follows that label. openSettings gets
 * past the menu, screenOn fires the broadcast and returns what it started, and scareAfterChoosing
 * chains both. Ad calls reach the StartApp stubs, so they are checked through log tags.
 */
package com.alrevik.scaryallwhotouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScaryAppTest {

	/**
	 * Robolectric gives each test a fresh application, so preferences, toasts, logs and
	 * started-intent queues begin empty every time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clicking button1 only records the intent, so it is taken from the menu's shadow, checked and
	 * used to build the settings activity; idling the main looper then runs work posted during
	 * setup.
	 */
	private ScaryPhoneSettingsScreen openSettings() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.button1).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ScaryPhoneSettingsScreen.class.getName(), intent.getComponent().getClassName());
		ScaryPhoneSettingsScreen screen = Robolectric
				.buildActivity(ScaryPhoneSettingsScreen.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, so the view must hold a
	 * drawable loaded from a resource.
	 */
	private static int resId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startButtonOpensSettingsScreen() {
		openSettings();
		// The stub's init only logs, so any entry under StartAppSDK shows init ran while the menu
		// and settings screen were set up.
		assertFalse(ShadowLog.getLogsForTag("StartAppSDK").isEmpty());
	}

	@Test
	public void backTwiceLeavesMainMenu() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.onBackPressed();
		assertEquals(app.getString(R.string.txtrate6), ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void spinnerStoresChosenLabelAndShowsPreview() {
		ScaryPhoneSettingsScreen screen = openSettings();
		Spinner spinner = (Spinner) screen.findViewById(R.id.spinner);
		// Row 0 is a prompt with no picture, so labels start at row 1; row 3 shows photo3 beside
		// image4, so label and drawable numbers differ.
		View prompt = spinner.getAdapter().getView(0, null, spinner);
		assertEquals(app.getString(R.string.choisePersonnage),
				((TextView) prompt.findViewById(R.id.company)).getText().toString());
		assertNull(((ImageView) prompt.findViewById(R.id.image)).getDrawable());
		View row = spinner.getAdapter().getView(3, null, spinner);
		assertEquals(app.getString(R.string.photo3),
				((TextView) row.findViewById(R.id.company)).getText().toString());
		assertEquals(R.drawable.image4, resId((ImageView) row.findViewById(R.id.image)));

		ImageView preview = (ImageView) screen.findViewById(R.id.imageView1);
		assertEquals(app.getString(R.string.photo1), photo());
		assertEquals(R.drawable.image1phone, resId(preview));
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.photo2), photo());
		assertEquals(R.drawable.image3phone, resId(preview));
		// The log holds every showAd call since the test began, not only the one after
		// setSelection(2).
		assertEquals(2, ShadowLog.getLogsForTag("StartAppAd").size());
	}

	private String photo() {
		return app.getSharedPreferences("scarypref", Context.MODE_PRIVATE).getString("Photo", null);
	}

	@Test
	public void scareSwitchStartsAndStopsService() {
		ScaryPhoneSettingsScreen screen = openSettings();
		ImageView toggle = (ImageView) screen.findViewById(R.id.imageViewScary);
		// The switch starts off; one click must post notification 101 that reopens the settings
		// screen, start ServiceL and flip both images.
		assertEquals(R.drawable.off, resId(toggle));
		toggle.performClick();
		NotificationManager notifications = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(101);
		assertEquals("Scary", shadowOf(notification).getContentTitle());
		assertEquals("active", shadowOf(notification).getContentText());
		assertEquals(ScaryPhoneSettingsScreen.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
		assertEquals(ServiceL.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.on, resId(toggle));
		ImageView preview = (ImageView) screen.findViewById(R.id.imageView1);
		assertEquals(R.drawable.enable, resId(preview));

		// The shadow ActivityManager lists no running services until told, so ServiceL is listed
		// before the second click, which must then stop it and cancel notification 101.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServiceL.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		toggle.performClick();
		assertEquals(ServiceL.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(notifications).getNotification(101));
		assertEquals(R.drawable.off, resId(toggle));
		assertEquals(R.drawable.closed, resId(preview));
	}

	@Test
	public void rateOpensMarketPage() {
		ScaryPhoneSettingsScreen screen = openSettings();
		screen.findViewById(R.id.imageView2).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.alrevik.scaryallwhotouch", intent.getDataString());
	}

	private Intent screenOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Broadcasts are delivered on the main looper, so it is idled before asking what the
		// receiver started; null means nothing was.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void serviceOpensLockerWhenScreenTurnsOn() {
		// create() alone runs onCreate, where ServiceL registers its receiver, so no start command
		// is needed.
		ServiceController<ServiceL> service = Robolectric.buildService(ServiceL.class).create();
		Intent intent = screenOn();
		assertEquals(ActiveScreenLocker.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		service.destroy();
		assertNull(screenOn());
	}

	private ActiveScreenLocker scareAfterChoosing(int row) {
		Spinner spinner = (Spinner) openSettings().findViewById(R.id.spinner);
		spinner.setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
		// ShadowMediaPlayer must have MediaInfo registered for a data source before a player can
		// load it, so the raw deusiemeson URI is registered before the locker is built.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.deusiemeson), new ShadowMediaPlayer.MediaInfo());
		Robolectric.buildService(ServiceL.class).create();
		// The locker is built from the very intent ServiceL started, as a real screen-on would
		// launch it.
		return Robolectric.buildActivity(ActiveScreenLocker.class, screenOn()).setup().get();
	}

	private static int picture(ActiveScreenLocker locker) {
		return shadowOf(locker.findViewById(R.id.imm).getBackground()).getCreatedFromResId();
	}

	@Test
	public void lockerScaresUntilBack() {
		ActiveScreenLocker locker = scareAfterChoosing(2);
		assertEquals(R.drawable.horror3, picture(locker));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The locker is expected to raise music volume to its maximum, keep its player going and
		// vibrate with a 22-entry pattern.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(locker.mp.isPlaying());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(22, shadowOf(vibrator).getPattern().length);

		locker.onBackPressed();
		assertFalse(locker.mp.isPlaying());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(locker.isFinishing());
	}

	@Test
	public void lockerPictureFollowsEachLabel() {
		assertEquals(R.drawable.horror1, picture(scareAfterChoosing(0)));
		assertEquals(R.drawable.horror1, picture(scareAfterChoosing(1)));
		assertEquals(R.drawable.horror4, picture(scareAfterChoosing(3)));
		// A label read back from disk is an equal but distinct String.
		app.getSharedPreferences("scarypref", Context.MODE_PRIVATE).edit()
				.putString("Photo", new String(app.getString(R.string.photo2))).commit();
		// Built with no intent, the locker can go only by the stored label; getting horror3, as
		// row 2 does, shows the label is matched by content.
		assertEquals(R.drawable.horror3,
				picture(Robolectric.buildActivity(ActiveScreenLocker.class).setup().get()));
	}
}
