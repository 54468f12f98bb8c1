package com.lornelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.airbase.defenderg.R;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.d;
import com.remote.config.RemoteConfig;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DefendergeTest {
	/**
	 * The stub keeps its caches per location, so these must be the locations the app uses; any
	 * other location would leave every check looking at an empty set.
	 */
	private static final String INTERSTITIAL = CBLocation.LOCATION_DEFAULT;
	private static final String MORE_APPS = CBLocation.LOCATION_MAIN_MENU;
	private ActivityController<defenderge> controller;

	private defenderge start() {
		controller = Robolectric.buildActivity(defenderge.class).setup();
		return controller.get();
	}

	// Runs what is posted now; with a delay, also what falls due within it (ad caching after 4 s).
	private static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static AudioTrack track() {
		// Reads the private field "track" by reflection, so renaming that field breaks every audio
		// check without a compile error.
		return ReflectionHelpers.getField(defenderge.audio, "track");
	}

	private static AlertDialog exitDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that has been dismissed reads as null, so "no dialog yet" and "dialog closed"
		// look the same.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@After
	public void tearDown() {
		// Tests that destroy the activity themselves leave instance null, and destroying a second
		// time is skipped.
		if (defenderge.instance != null) {
			controller.destroy();
		}
		// These statics outlive a test, so the flags and ad ids that tests change are put back
		// here.
		d.noFill = false;
		Chartboost.noFill = false;
		defenderge.bannerAdId = "YOUR_ADMOB_BANNER_ID";
		defenderge.interstitialAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
	}

	@Test
	public void startsTheGame() {
		defenderge activity = start();
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Bitmap buffer = defenderge.gameView.getBitmap();
		// The buffer is landscape whatever way the emulated display is turned: the longer side is
		// the width.
		assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels), buffer.getWidth());
		assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels), buffer.getHeight());
		assertSame(defenderge.layout, defenderge.gameView.getParent());
		// A pixel that is not zero shows the engine painted the buffer during setup.
		assertNotEquals(0, buffer.getPixel(0, 0));
		// Caching starts at 4 s: at 3900 ms more-apps is still empty, and 100 ms later it is
		// cached.
		idle(3900);
		assertFalse(Chartboost.hasMoreApps(MORE_APPS));
		idle(100);
		assertTrue(Chartboost.hasMoreApps(MORE_APPS));
	}

	@Test
	public void drawsFramesOnlyWhileTheSurfaceExists() {
		start();
		defenderge.GameView view = defenderge.gameView;
		Bitmap buffer = view.getBitmap();
		// Robolectric's surface holder locks no canvas; this one locks a bitmap standing for the surface.
		Bitmap surface = Bitmap.createBitmap(buffer.getWidth(), buffer.getHeight(), Bitmap.Config.ARGB_8888);
		ReflectionHelpers.setField(view, "holder", Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
						method.getName().equals("lockCanvas") ? new Canvas(surface) : null));
		// Before surfaceCreated nothing is drawn and the result is false.
		assertFalse(view.drawRect(0, 0, buffer.getWidth(), buffer.getHeight()));
		assertEquals(0, surface.getPixel(5, 5));
		view.surfaceCreated(view.getHolder());
		assertTrue(view.drawRect(0, 0, buffer.getWidth(), buffer.getHeight()));
		assertEquals(buffer.getPixel(5, 5), surface.getPixel(5, 5));
		view.surfaceDestroyed(view.getHolder());
		assertFalse(view.drawRect(0, 0, buffer.getWidth(), buffer.getHeight()));
	}

	@Test
	public void passesTouchesToTheEngine() {
		defenderge activity = start();
		Bitmap buffer = defenderge.gameView.getBitmap();
		int background = buffer.getPixel(100, 100);
		// A down paints a 20 by 20 square centred on the touch, so the pixel under it changes.
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
		assertNotEquals(background, buffer.getPixel(100, 100));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 150, 0)));
		assertNotEquals(background, buffer.getPixel(200, 150));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 150, 0)));
		// An up paints nothing, so the pixel keeps the background.
		assertEquals(background, buffer.getPixel(300, 150));
		// A cancel is not handled.
		assertFalse(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 50, 50, 0)));
	}

	@Test
	public void focusShowsTheOverlayAndDestroyClearsTheStaticReferences() {
		defenderge activity = start();
		// Runs past the 4 s delay so that the interstitial exists before destroy must clear it.
		idle(4000);
		// The overlay is hidden first, so the focus change has something to undo.
		defenderge.overlay.setVisibility(View.INVISIBLE);
		activity.onWindowFocusChanged(true);
		idle(0);
		assertEquals(View.VISIBLE, defenderge.overlay.getVisibility());
		assertNotNull(defenderge.interstitialAd);
		controller.pause().stop().destroy();
		assertNull(defenderge.instance);
		assertNull(defenderge.interstitialAd);
		assertNull(track());
	}

	@Test
	public void adsSettingHidesAndShowsTheBannerThatDestroyTearsDown() {
		start();
		View banner = defenderge.adView;
		// The banner is the overlay itself and sits in the game layout.
		assertSame(banner, defenderge.overlay);
		assertSame(defenderge.layout, banner.getParent());
		defenderge.applySetting("ads", "false");
		idle(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		defenderge.applySetting("ads", "true");
		idle(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The stub banner gets its colour only once loaded, and destroy takes it away again.
		assertNotNull(banner.getBackground());
		controller.destroy();
		assertNull(banner.getBackground());
		assertNull(defenderge.adView);
		assertNull(defenderge.overlay);
	}

	@Test
	public void startAudioOpensAPlayingTrackRaisedToTheMinimum() {
		start();
		// The asked-for size of 100 is below the minimum, so the track gets the minimum instead.
		assertEquals(1, defenderge.startAudio(22050, 2, 8, 100));
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track().getPlayState());
		// 8-bit stereo: two bytes a frame.
		assertEquals(AudioTrack.getMinBufferSize(22050, 3, 3) / 2, track().getBufferSizeInFrames());
		// Robolectric's track takes no short samples and answers 0, so 0 means the write reached it.
		assertEquals(0, defenderge.writeAudio(new short[64], 64));
	}

	@Test
	public void writesWhileNotPlayingAreDroppedAndOtherFormatsRefused() {
		start();
		assertEquals(1, defenderge.startAudio(22050, 1, 16, 0));
		track().pause();
		// While paused, a write reports all 64 samples taken even though none reach the track.
		assertEquals(64, defenderge.writeAudio(new short[64], 64));
		// Only 1 or 2 channels and only 8 or 16 bits are accepted; anything else gives 0.
		assertEquals(0, defenderge.startAudio(22050, 3, 16, 0));
		assertEquals(0, defenderge.startAudio(22050, 1, 24, 0));
		defenderge.stopAudio();
	}

	// A track that the platform fails to set up, as when the audio hardware is busy.
	@Implements(AudioTrack.class)
	public static class ShadowFailingAudioTrack extends ShadowAudioTrack {
		@Implementation
		@Override
		protected int native_setup(Object track, Object attributes, int[] sampleRate, int channelMask,
				int channelIndexMask, int format, int bufferSize, int mode, int[] session, Parcel attributionSource,
				long nativeTrack, boolean offload, int encapsulationMode, Object tunerConfiguration, String packageName) {
			// Any result other than zero leaves the AudioTrack uninitialized.
			return -20;
		}
	}

	@Test
	@Config(shadows = ShadowFailingAudioTrack.class)
	public void aTrackThatFailsToSetUpIsRefusedAndLeavesNothingToStop() {
		start();
		assertEquals(0, defenderge.startAudio(22050, 1, 16, 0));
		assertNull(track());
		controller.destroy();
	}

	@Test
	public void settingsFromTheGame() {
		defenderge activity = start();
		defenderge.applySetting("sound", "false");
		assertEquals(64, defenderge.writeAudio(new short[64], 64));
		// A value other than "true" leaves sound off.
		defenderge.applySetting("sound", "maybe");
		assertEquals(64, defenderge.writeAudio(new short[64], 64));
		defenderge.applySetting("sound", "true");
		assertEquals(0, defenderge.writeAudio(new short[64], 64));
		Chartboost.cacheMoreApps(MORE_APPS);
		// The score value need not be a number; the setting still answers 1 and shows more apps.
		assertEquals(1, defenderge.applySetting("score", "not a number"));
		idle(0);
		assertFalse(Chartboost.hasMoreApps(MORE_APPS));
		defenderge.applySetting("url", "https://example.com/");
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("https://example.com/", viewer.getDataString());
	}

	@Test
	public void commandsFromTheGame() {
		defenderge activity = start();
		Chartboost.cacheMoreApps(MORE_APPS);
		assertEquals(1, defenderge.sendCommand("more"));
		idle(0);
		assertFalse(Chartboost.hasMoreApps(MORE_APPS));
		assertEquals(1, defenderge.sendCommand("showinterstitial"));
		idle(0);
		// True here proves an interstitial was on screen.
		assertTrue(Chartboost.onBackPressed());
		idle(0);
		assertEquals(1, defenderge.sendCommand("dance"));
		// An unknown command still answers 1 but posts nothing.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals(1, defenderge.sendCommand("exit"));
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savesSettingsPerSection() {
		start();
		assertEquals(1, defenderge.saveSetting("game", "level", "3"));
		assertEquals("3", defenderge.loadSetting("game", "level"));
		// A missing section or key gives an empty string, not null.
		assertEquals("", defenderge.loadSetting("other", "level"));
		assertEquals("", defenderge.loadSetting("game", "missing"));
	}

	@Test
	public void cachingShowsTheFirstAdMobAdAndReloadsItWhenClosed() {
		start();
		idle(4000);
		assertFalse(defenderge.showOnLoad);
		// The stub closes a shown ad at once, so a loaded ad after the first show can only be the
		// reload.
		assertTrue(defenderge.interstitialAd.a());
		assertTrue(Chartboost.hasInterstitial(INTERSTITIAL));
	}

	@Test
	public void aShortAdUnitIdOrAFailedAdMobLoadTurnsToChartboost() {
		// With an id this short, AdMob is never tried.
		defenderge.interstitialAdId = "abcd";
		start();
		idle(4000);
		assertNull(defenderge.interstitialAd);
		assertTrue(Chartboost.onBackPressed());
		controller.destroy();
		defenderge.interstitialAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
		// With no fill the AdMob load fails, and Chartboost shows in its place.
		d.noFill = true;
		start();
		idle(4000);
		assertFalse(defenderge.interstitialAd.a());
		assertTrue(Chartboost.onBackPressed());
	}

	@Test
	public void aRequestedChartboostInterstitialShowsOnceCachedOrTurnsToMoreApps() {
		start();
		defenderge.showInterstitial();
		// The request waits for the posted cache callback before it shows.
		assertTrue(defenderge.pendingInterstitial);
		idle(0);
		assertFalse(defenderge.pendingInterstitial);
		assertTrue(Chartboost.onBackPressed());
		// A failed Chartboost load falls back to more-apps.
		Chartboost.noFill = true;
		Chartboost.cacheMoreApps(MORE_APPS);
		defenderge.showInterstitial();
		idle(0);
		assertFalse(Chartboost.hasMoreApps(MORE_APPS));
	}

	@Test
	public void remoteAdIdsReplaceThePlaceholdersAndRestartCaching() {
		// Builds an activity that is never set up, only as a context to seed the preferences file
		// the stub reads before the real start.
		Robolectric.buildActivity(defenderge.class).get().getSharedPreferences("YOUR_CONFIG_APP_ID", 0).edit()
				.putString("ADMOB_BANNER_ID", "banner-1").putString("ADMOB_FULL_ID", "full-1").commit();
		defenderge activity = start();
		idle(0);
		assertEquals("banner-1", defenderge.bannerAdId);
		assertEquals("full-1", defenderge.interstitialAdId);
		assertNotNull(defenderge.interstitialAd);
		idle(4000);
		// Ids that arrive after caching began reach the interstitial that exists.
		activity.getSharedPreferences("YOUR_CONFIG_APP_ID", 0).edit().putString("ADMOB_FULL_ID", "full-2").commit();
		RemoteConfig.start(activity);
		idle(0);
		// The new id lands on the interstitial object that already exists.
		assertEquals("full-2", ReflectionHelpers.getField(defenderge.interstitialAd, "adUnitId"));
	}

	@Test
	public void emptyRemoteAdIdsChangeNothing() {
		start();
		idle(0);
		assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", defenderge.interstitialAdId);
		// Empty ids start nothing before the 4 s delay.
		assertNull(defenderge.interstitialAd);
	}

	@Test
	public void backWithNoAdReadyShowsTheExitDialogAtOnce() {
		start().onBackPressed();
		assertNotNull(exitDialog());
	}

	@Test
	public void backShowsAReadyAdMobAdAndThenTheExitDialog() {
		defenderge activity = start();
		idle(4000);
		activity.onBackPressed();
		assertFalse(defenderge.interstitialAd.a());
		// The exit dialog waits for the posted close callback.
		assertNull(exitDialog());
		idle(0);
		assertNotNull(exitDialog());
	}

	@Test
	public void backShowsAChartboostInterstitialAndThenTheExitDialog() {
		defenderge activity = start();
		Chartboost.cacheInterstitial(INTERSTITIAL);
		activity.onBackPressed();
		assertFalse(Chartboost.hasInterstitial(INTERSTITIAL));
		// The interstitial is on screen until Chartboost's back closes it.
		assertTrue(Chartboost.onBackPressed());
		idle(0);
		assertNotNull(exitDialog());
	}

	@Test
	public void backShowsMoreAppsThatTheNextBackClosesAndThenTheExitDialog() {
		defenderge activity = start();
		Chartboost.cacheMoreApps(MORE_APPS);
		activity.onBackPressed();
		assertFalse(Chartboost.hasMoreApps(MORE_APPS));
		// The second back only closes more-apps; the dialog follows the posted dismiss.
		activity.onBackPressed();
		assertNull(exitDialog());
		idle(0);
		assertNotNull(exitDialog());
	}

	@Test
	public void exitDialogButtons() {
		defenderge activity = start();
		activity.showExitDialog();
		AlertDialog dialog = exitDialog();
		assertEquals("Are you sure to exit ?", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.air, shadowOf(dialog).getIconId());
		Chartboost.cacheMoreApps(MORE_APPS);
		// Positive shows more-apps, negative only dismisses, neutral finishes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(Chartboost.hasMoreApps(MORE_APPS));
		activity.showExitDialog();
		exitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertNull(exitDialog());
		assertFalse(activity.isFinishing());
		activity.showExitDialog();
		exitDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeyShowsMoreAppsElseAChartboostInterstitial() {
		defenderge activity = start();
		Chartboost.cacheMoreApps(MORE_APPS);
		Chartboost.cacheInterstitial(INTERSTITIAL);
		// More-apps goes first; the interstitial is shown only once more-apps has been used.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(Chartboost.hasMoreApps(MORE_APPS));
		assertTrue(Chartboost.hasInterstitial(INTERSTITIAL));
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(Chartboost.hasInterstitial(INTERSTITIAL));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void portraitHidesTheActivityAndLandscapeShowsIt() {
		defenderge activity = start();
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		// The same instance means the change is handled without the activity being recreated.
		assertSame(activity, controller.get());
		// What setVisible sets; Robolectric's window manager doesn't show the activity to hide it.
		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
	}
}
