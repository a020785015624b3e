// A plain stand-in for the settings of an outside ad feed SDK, which the first
// commit's code uses but does not ship: it gives the landing page web view's id.
package com.feedsdk;

public class AdSettings {

	private static final int LANDING_R = 1;

	public static int getLandingR() {
		return LANDING_R;
	}
}
