// Stand-in for Baidu Frontia (com.baidu.frontia), a sign-in service the app can't have here: a
// plain stand-in that lets the app's Sina Weibo / QZone sign-in run without the real SDK.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;

public final class Frontia {

	private static FrontiaAuthorization authorization;
	private static FrontiaUser currentAccount;

	private Frontia() {
	}

	/** Starts the service for the app's API key. */
	public static boolean init(Context context, String apiKey) {
		authorization = new FrontiaAuthorization();
		return true;
	}

	public static FrontiaAuthorization getAuthorization() {
		return authorization;
	}

	public static void setCurrentAccount(FrontiaUser user) {
		currentAccount = user;
	}
}
