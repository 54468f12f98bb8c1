// Stand-in for the remote config service, whose server is not reachable here: the values last
// fetched for the app id lie in the app's private preferences file named by that id, and a start
// tells the listener, on the main looper, that they are loaded.
package com.remote.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.remote.config.listener.ConfigListener;

public class RemoteConfig {
	private static ConfigListener listener;

	public static void start(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onConfigLoaded();
				}
			}
		});
	}

	public static void setListener(ConfigListener listener) {
		RemoteConfig.listener = listener;
	}

	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(ConfigSdk.appId, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
