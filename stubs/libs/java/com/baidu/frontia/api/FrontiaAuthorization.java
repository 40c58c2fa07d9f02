// Stand-in for Baidu Frontia's social sign-in (see Frontia.java). There is no web login here: the
// platform's user "standin" signs in.
package com.baidu.frontia.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.frontia.FrontiaUser;

import java.util.HashMap;
import java.util.Map;

public class FrontiaAuthorization {

	public enum MediaType {
		SINAWEIBO, QZONE;

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	private static final long EXPIRES_IN = 7L * 24 * 3600;
	private static final String SIGN_IN_USER = "standin";

	private final Map<String, String> ssoKeys = new HashMap<String, String>();

	public void enableSSO(String mediaType, String appKey) {
		ssoKeys.put(mediaType, appKey);
	}

	/** Signs the user in on the platform and answers on the main thread. */
	public void authorize(Activity activity, final String mediaType,
			final FrontiaAuthorizationListener.AuthorizationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!ssoKeys.containsKey(mediaType)) {
					listener.onFailure(-1, "SSO not enabled for " + mediaType);
				} else {
					listener.onSuccess(new FrontiaUser(mediaType + "-" + SIGN_IN_USER, SIGN_IN_USER,
							"token-" + mediaType + "-" + SIGN_IN_USER, EXPIRES_IN));
				}
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
