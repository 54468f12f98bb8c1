// Stand-in for the Chartboost SDK, whose network is not reachable here: every cache fills with a
// blank ad unless a test sets noFill, and the delegate hears of it on the main looper, as the
// network answers later. A shown ad stays on screen until back closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	// Set only by tests: the network has no interstitial or rewarded video to give.
	public static boolean noFill = false;

	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> moreApps = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();
	private static String appId;
	private static String appSignature;
	private static CBLogging.Level loggingLevel;
	private static ChartboostDelegate delegate;
	private static Activity activity;
	// The ad on screen: its location, and whether it is more-apps rather than an interstitial.
	private static String shownLocation;
	private static boolean shownMoreApps;

	// A new start has nothing cached or on screen yet.
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.activity = activity;
		Chartboost.appId = appId;
		Chartboost.appSignature = appSignature;
		interstitials.clear();
		moreApps.clear();
		rewardedVideos.clear();
		shownLocation = null;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		loggingLevel = level;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	public static void onCreate(Activity activity) {
		Chartboost.activity = activity;
	}

	public static void onStart(Activity activity) {
		Chartboost.activity = activity;
	}

	public static void onResume(Activity activity) {
		Chartboost.activity = activity;
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		if (Chartboost.activity == activity) {
			Chartboost.activity = null;
		}
	}

	public static void cacheInterstitial(final String location) {
		if (!noFill) {
			interstitials.add(location);
		}
		main.post(new Runnable() {
			public void run() {
				if (delegate == null) {
					return;
				}
				if (noFill) {
					delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
				} else {
					delegate.didCacheInterstitial(location);
				}
			}
		});
	}

	/**
	 * Caches at once, even with noFill, and tells the delegate nothing, unlike the SDK, which
	 * fetches more-apps over the network first.
	 */
	public static void cacheMoreApps(String location) {
		moreApps.add(location);
	}

	public static void cacheRewardedVideo(final String location) {
		if (!noFill) {
			rewardedVideos.add(location);
		}
		main.post(new Runnable() {
			public void run() {
				if (delegate == null) {
					return;
				}
				if (noFill) {
					delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
				} else {
					delegate.didCacheRewardedVideo(location);
				}
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasMoreApps(String location) {
		return moreApps.contains(location);
	}

	public static void showInterstitial(String location) {
		if (interstitials.remove(location)) {
			shownLocation = location;
			shownMoreApps = false;
		}
	}

	public static void showMoreApps(String location) {
		if (moreApps.remove(location)) {
			shownLocation = location;
			shownMoreApps = true;
		}
	}

	// Closes the ad on screen; false when there is none.
	public static boolean onBackPressed() {
		if (shownLocation == null) {
			return false;
		}
		final String location = shownLocation;
		final boolean wasMoreApps = shownMoreApps;
		shownLocation = null;
		main.post(new Runnable() {
			public void run() {
				if (delegate == null) {
					return;
				}
				if (wasMoreApps) {
					delegate.didDismissMoreApps(location);
				} else {
					delegate.didDismissInterstitial(location);
				}
			}
		});
		return true;
	}
}
