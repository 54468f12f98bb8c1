// Stand-in for the AdMob SDK's ad listener, which is not reachable here: a() loaded, b() closed,
// a(errorCode) failed to load.
package com.google.android.gms.ads;

public abstract class a_2 {
	public void a() {
	}

	public void b() {
	}

	public void a(int errorCode) {
	}
}
