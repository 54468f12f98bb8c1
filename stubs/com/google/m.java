// Stand-in for the game's native engine, which is not in this project: it keeps the frame buffer
// that defenderge hands it, paints it one plain colour, answers a touch with a square, plays
// silence through defenderge's sound output and presents frames through defenderge.drawFrame.
package com.google;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lornelix.defenderge;

import java.util.Arrays;

public class m {
	private static Bitmap buffer;
	private static boolean paused;
	private static final short[] silence = new short[1024];

	public static void g(int api, int width, int height, Bitmap bitmap, m engine) {
		buffer = bitmap;
		buffer.eraseColor(Color.rgb(20, 40, 90));
		defenderge.startAudio(22050, 1, 16, 0);
		defenderge.drawFrame(0, 0, width, height);
	}

	// 1 down, 2 up, 3 move, 5 pause, 6 resume, 7 quit
	public static void s(int event, int x, int y) {
		if ((event == 1 || event == 3) && buffer != null) {
			int[] square = new int[20 * 20];
			Arrays.fill(square, Color.rgb(250, 200, 30));
			int left = Math.max(0, Math.min(x - 10, buffer.getWidth() - 20));
			int top = Math.max(0, Math.min(y - 10, buffer.getHeight() - 20));
			buffer.setPixels(square, 0, 20, left, top, 20, 20);
			defenderge.drawFrame(0, 0, buffer.getWidth(), buffer.getHeight());
		} else if (event == 5) {
			paused = true;
		} else if (event == 6) {
			paused = false;
		} else if (event == 7) {
			defenderge.stopAudio();
		}
	}

	// Playback notification: the track wants more samples.
	public static void c() {
		if (!paused) {
			defenderge.writeAudio(silence, silence.length);
		}
	}
}
