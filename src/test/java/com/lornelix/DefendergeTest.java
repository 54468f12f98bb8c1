package com.lornelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DefendergeTest {
	private ActivityController<defenderge> controller;

	private defenderge start() {
		controller = Robolectric.buildActivity(defenderge.class).setup();
		return controller.get();
	}

	@After
	public void tearDown() {
		if (defenderge.instance != null) {
			controller.destroy();
		}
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
		assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels), buffer.getWidth());
		assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels), buffer.getHeight());
		assertSame(defenderge.layout, defenderge.gameView.getParent());
		assertNotEquals(0, buffer.getPixel(0, 0));
		ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
		assertFalse(Chartboost.hasMoreApps(CBLocation.LOCATION_MAIN_MENU));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(Chartboost.hasMoreApps(CBLocation.LOCATION_MAIN_MENU));
	}

	@Test
	public void adsSettingHidesAndShowsTheBannerThatDestroyTearsDown() {
		start();
		View banner = defenderge.adView;
		assertSame(banner, defenderge.overlay);
		assertSame(defenderge.layout, banner.getParent());
		defenderge.applySetting("ads", "false");
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		defenderge.applySetting("ads", "true");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotNull(banner.getBackground());
		controller.destroy();
		assertNull(banner.getBackground());
		assertNull(defenderge.adView);
		assertNull(defenderge.overlay);
	}
}
