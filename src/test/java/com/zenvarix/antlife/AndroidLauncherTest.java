/*
 * Drives the launcher activity under Robolectric and checks what a player meets at start and exit:
 * the banner placed above the game view, ad start-up, the consent form, the rating prompt, the
 * ad-free day read from save.dat, the back-button dialog, the overlay-permission path to the ant
 * service, rewarded video and the language picker. Most tests launch through GameDriver, reach the
 * game's MapScreen and run its handlers by index, then idle the main looper so that posted work
 * has happened before the asserts. MathUtils.random is a shared static that the exit helper
 * replaces, so an @After method puts the captured one back.
 */
package com.zenvarix.antlife;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.common.MoPub;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import host.GameDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Captured when the test instance is built, before any test body swaps it, so restoreRandom
	 * can undo the replacement made by exit.
	 */
	private final Random random = MathUtils.random;

	@After
	public void restoreRandom() {
		MathUtils.random = random;
	}

	@Test
	public void launchPutsBannerAboveGameInitialisesSdksAndAsksConsentUntilGiven() {
		// The counters are static, so the checks below compare increments against these starting
		// values rather than absolute counts.
		int[] initialised = {MobileAds.initializedCount, AppLovinSdk.initializedCount, InMobiSdk.initializedCount,
				MoPub.initializedCount};
		int forms = ConsentForm.shownCount;
		GameDriver d = GameDriver.launch();
		View game = d.graphics.getView();
		assertSame(game.getParent(), d.launcher.bannerAdView.getParent());
		assertTrue(d.launcher.bannerAdView.getHeight() > 0);
		// The banner's bottom edge equals the game view's top, so the banner sits directly above
		// it with no gap.
		assertEquals(d.launcher.bannerAdView.getBottom(), game.getTop());
		assertEquals(initialised[0] + 1, MobileAds.initializedCount);
		assertEquals(initialised[1] + 1, AppLovinSdk.initializedCount);
		assertEquals(initialised[2] + 1, InMobiSdk.initializedCount);
		assertEquals(initialised[3] + 1, MoPub.initializedCount);
		assertEquals(forms + 1, ConsentForm.shownCount);
		// Consent was given on the first launch, so the next one asks no more.
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		assertEquals(forms + 1, ConsentForm.shownCount);
	}

	@Test
	public void rateDialogAppearsOnceTenDaysAndTenLaunchesAreReached() throws Exception {
		// The rating library keeps one instance per process, bound to the first application; each
		// test has an application of its own.
		Field rating = AppRate.class.getDeclaredField("singleton");
		rating.setAccessible(true);
		// The null receiver works because the field is static; clearing it makes the next launch
		// build a fresh instance bound to this test's application.
		rating.set(null, null);
		launch();
		// Ten days pass since the first launch, as the rating prompt's clock sees it.
		SharedPreferences rate = app.getSharedPreferences("android_rate_pref_file", 0);
		String installDate = "android_rate_install_date";
		// Moves the stored install time back by ten days in milliseconds: 10 × 24 × 60 × 60 × 1000
		// = 864,000,000.
		rate.edit().putLong(installDate, rate.getLong(installDate, 0) - 10L * 24 * 60 * 60 * 1000).commit();
		// Launches two to nine each leave no dialog, so ten days alone are not enough and the
		// launch count must also be reached.
		for(int launch = 2; launch < 10; launch++) {
			launch();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void interstitialShowsUntilTheSavedDateMakesTheNextLaunchAdFree() throws Exception {
		MapScreen map = map(GameDriver.launch());
		int shown = InterstitialAd.shownCount;
		// While ads are on, running handler 1 shows exactly one interstitial.
		map.handlers[1].run();
		idle();
		assertEquals(shown + 1, InterstitialAd.shownCount);
		// The saved time may be up to one second earlier than this mark and still pass the check
		// below.
		long before = System.currentTimeMillis();
		map.handlers[5].run();
		idle();
		// Handler 5 has written a Date into save.dat, read back here as one serialized object.
		try(ObjectInputStream in = new ObjectInputStream(app.openFileInput("save.dat"))) {
			assertTrue(((Date) in.readObject()).getTime() >= before - 1000);
		}
		// With that date saved, the next launch builds no banner at all and handler 1 no longer
		// raises the interstitial count.
		GameDriver adFree = GameDriver.launch();
		assertNull(adFree.launcher.bannerAdView);
		map(adFree).handlers[1].run();
		idle();
		assertEquals(shown + 1, InterstitialAd.shownCount);
	}

	@Test
	public void adFreeDayEndsOneDayAfterTheSavedTimeAndNeedsAReadableDate() throws Exception {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
		// The calendar holds now minus one day; a date one minute later still has a minute of the
		// ad-free day left, so there is no banner.
		assertFalse(launchAfterSaving(new Date(calendar.getTimeInMillis() + 60000)));
		// Saved exactly one day ago, the day has ended and the banner returns.
		assertTrue(launchAfterSaving(calendar.getTime()));
		// A date one minute in the future also brings the banner back.
		assertTrue(launchAfterSaving(new Date(System.currentTimeMillis() + 60000)));
		// A stored object that is not a Date gives no ad-free day.
		assertTrue(launchAfterSaving("not a date"));
		// Three raw bytes are not a valid object stream; this and a deleted file both still launch
		// with the banner.
		try(FileOutputStream out = app.openFileOutput("save.dat", 0)) {
			out.write(new byte[]{1, 2, 3});
		}
		assertNotNull(launch().bannerAdView);
		app.deleteFile("save.dat");
		assertNotNull(launch().bannerAdView);
	}

	@Test
	public void backAsksBeforeLeaving() {
		AndroidLauncher launcher = launch();
		launcher.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(launcher.isFinishing());
		launcher.onBackPressed();
		// The click goes to the dialog fetched after the first press, so the launcher must show
		// that same dialog again; the positive button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void exitAsksForOverlayPermissionThenShowsExitAdOrStartsAnts() {
		GameDriver d = GameDriver.launch();
		// Without overlay permission, exit opens the system settings page for this app and neither
		// finishes nor starts a service.
		ShadowSettings.setCanDrawOverlays(false);
		exit(d, 0);
		Intent settings = shadowApp.getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:com.zenvarix.antlife", settings.getDataString());
		assertFalse(d.launcher.isFinishing());
		assertNull(shadowApp.getNextStartedService());

		ShadowSettings.setCanDrawOverlays(true);
		int shown = InterstitialAd.shownCount;
		// With permission and a roll of 1, exit starts the ant service and finishes with no
		// interstitial.
		exit(d, 1);
		assertEquals(shown, InterstitialAd.shownCount);
		assertEquals(AntService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertTrue(d.launcher.isFinishing());

		d = GameDriver.launch();
		// On a fresh launch a roll of 0 also shows one interstitial, then the service still starts
		// and the activity finishes.
		exit(d, 0);
		assertEquals(shown + 1, InterstitialAd.shownCount);
		assertEquals(AntService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertTrue(d.launcher.isFinishing());
	}

	@Test
	public void rewardedVideoSetsTheRewardAndFollowsLoading() {
		MapScreen map = map(GameDriver.launch());
		assertTrue(map.flags[1]);
		assertFalse(map.flags[0]);
		map.handlers[4].run();
		// runOneTask runs only the first queued task, exposing the state between the two steps:
		// flag 0 now set, flag 1 cleared; the idle below drains the rest and sets flag 1 again.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(map.flags[0]);
		assertFalse(map.flags[1]);
		idle();
		assertTrue(map.flags[1]);
	}

	@Test
	public void rewardToastAndLanguagePickerActions() {
		MapScreen map = map(GameDriver.launch());
		// Both handlers run before one idle; the toast text carries the reward of 50, and the next
		// started activity is the language picker.
		map.handlers[6].run();
		map.handlers[3].run();
		idle();
		assertEquals("You got a reward: 50", ShadowToast.getTextOfLatestToast());
		assertEquals(LanguageActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds and fully sets up the activity, then drains the main looper so work posted during
	 * start-up has run before the caller checks anything.
	 */
	private AndroidLauncher launch() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		idle();
		return launcher;
	}

	/** Whether a launch after saving this object as the ad-free date shows the banner. */
	private boolean launchAfterSaving(Object saved) throws Exception {
		try(ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("save.dat", 0))) {
			out.writeObject(saved);
		}
		return launch().bannerAdView != null;
	}

	/** Runs the game's exit callback with MathUtils.random(10) answering the given value. */
	private void exit(GameDriver d, final int roll) {
		// Every nextInt call returns the roll whatever its bound, so MathUtils.random(10) yields
		// it directly.
		MathUtils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return roll;
			}
		};
		// The looper is idled afterwards so the settings page, interstitial or service start
		// posted by the callback has happened.
		map(d).handlers[0].run();
		idle();
	}

	private static MapScreen map(GameDriver d) {
		// The cast holds because the game shows the map screen right after launch.
		return (MapScreen) d.game().getScreen();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
