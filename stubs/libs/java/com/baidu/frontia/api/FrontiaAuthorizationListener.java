// Stand-in for Baidu Frontia's authorization callbacks (see Frontia.java).
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public final class FrontiaAuthorizationListener {

	private FrontiaAuthorizationListener() {
	}

	public interface AuthorizationListener {
		void onSuccess(FrontiaUser user);

		void onFailure(int errCode, String errMsg);

		void onCancel();
	}
}
