package com.allavel.common.cloud;

import android.content.Context;

import com.allavel.common.HttpUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;

import org.json.JSONObject;

/** Changes to the accounts bound to a device. */
public final class CloudAccountApi {

	private CloudAccountApi() {
	}

	/** Unbinds the account from the device: 0 done, else the server's error. */
	public static int unbindUser(Context context, String deviceId, String userName) throws Exception {
		String url = UrlUtils.replaceParam(UrlUtils.replaceParam(AppConfig.UNBIND_USER_URL, "{deviceid}",
				deviceId), "{usercode}", userName);
		String reply = HttpUtils.getUrlContent(url);
		if (reply == null) {
			throw new IllegalStateException("no answer from " + url);
		}
		return new JSONObject(reply).getInt("result");
	}
}
