// Stand-in for the AdMob SDK's banner view, which is not reachable here: once loaded it shows as a
// plain banner-sized bar of one solid colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	// Loads a banner for the request.
	public void a(b_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				setBackgroundColor(Color.rgb(40, 140, 60));
				requestLayout();
			}
		});
	}

	// Destroys the banner.
	public void a() {
		loaded = false;
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		// Always 320 by 50 dp, so density 2 gives 640 by 100 pixels; the AdMob banner takes its
		// size from the ad size it is given.
		setMeasuredDimension(loaded ? (int) (320 * dp) : 0, loaded ? (int) (50 * dp) : 0);
	}
}
