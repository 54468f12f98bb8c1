// Stand-in for the AdMob SDK's interstitial ad, which is not reachable here. A load always fills
// unless a test sets noFill; a shown ad is closed by the user at once. The listener's callbacks are
// posted on the main looper, as the network answers later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d {
	// Set only by tests: the network has no ad to give.
	public static boolean noFill = false;

	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private a_2 listener;
	private boolean loaded;

	public d(Context context) {
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	// Loads an ad for the request.
	public void a(b_2 request) {
		loaded = !noFill;
		main.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.a();
				} else {
					listener.a(3);
				}
			}
		});
	}

	public boolean a() {
		return loaded;
	}

	// Shows a loaded ad.
	public void b() {
		if (!loaded) {
			return;
		}
		loaded = false;
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.b();
				}
			}
		});
	}
}
