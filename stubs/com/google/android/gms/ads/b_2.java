// Stand-in for the AdMob SDK's ad request, which is not reachable here; new b_2.a_2().a() builds one.
package com.google.android.gms.ads;

public class b_2 {
	public static class a_2 {
		public b_2 a() {
			return new b_2();
		}
	}
}
