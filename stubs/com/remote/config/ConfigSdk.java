// Stand-in for the remote config service's SDK, whose server is not reachable here.
package com.remote.config;

public class ConfigSdk {
	static String appId;

	public static void init(String appId) {
		ConfigSdk.appId = appId;
	}
}
