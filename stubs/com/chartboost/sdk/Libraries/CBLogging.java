// Stand-in for the Chartboost SDK's logging levels; the network is not reachable here.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level {
		NONE, ALL
	}
}
