/*
 * Starts the defenderge activity under Robolectric with window focus, calls its game view's
 * surfaceCreated directly, and lets the main looper run for five seconds. It then sends a down and
 * an up touch at the centre of the view's bitmap and saves that bitmap as a PNG.
 */
package com.lornelix;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The start: runs defenderge as Android would, taps the screen's centre and writes the frame.
// mvn -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		defenderge activity = Robolectric.buildActivity(defenderge.class).setup().windowFocusChanged(true).get();
		defenderge.gameView.surfaceCreated(defenderge.gameView.getHolder());
		// Runs callbacks already posted to the main looper before the frame is read.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Bitmap frame = defenderge.gameView.getBitmap();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Integer halves pick the centre, so a 480x800 frame is tapped at (240, 400).
			activity.onTouchEvent(MotionEvent.obtain(now, now, action, frame.getWidth() / 2, frame.getHeight() / 2, 0));
		}
		String path = "target/launch.png";
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("frame " + frame.getWidth() + "x" + frame.getHeight() + " written to " + path);
	}
}
