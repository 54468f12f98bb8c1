// Stand-in for the Chartboost SDK's ad locations; the network is not reachable here.
package com.chartboost.sdk;

public class CBLocation {
	public static final String LOCATION_DEFAULT = "Default";
	public static final String LOCATION_MAIN_MENU = "Main Menu";
	public static final String LOCATION_GAME_SCREEN = "Game Screen";
}
