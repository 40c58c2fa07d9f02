package com.allavel.common.cloud;

import android.content.Context;

import com.allavel.common.HttpUtils;
import com.allavel.common.service.ServiceController;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud service: account binding and favourite updates.
 */
public final class CloudApi {

	private CloudApi() {
	}

	/**
	 * Asks whether the cloud account is (still) bound to this device: 1 bound, 0 not bound, -1
	 * when the service gives no answer.
	 */
	public static int checkBinding(Context context, String userId, String account) {
		String url = UrlUtils.replaceParam(AppConfig.cloudBindUrl, "{userid}", userId);
		url = UrlUtils.replaceParam(url, "{account}", account);
		String reply = HttpUtils.getUrlContent(url);
		if (reply == null) {
			return -1;
		}
		try {
			return new JSONObject(reply).getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * The service's answer on which favourites of this device's user (the bound cloud account,
	 * else the device) have new episodes; null when it gives none.
	 */
	public static String fetchFavoriteUpdates(Context context) {
		return HttpUtils.getUrlContent(UrlUtils.replaceParam(AppConfig.favoriteUpdateUrl, "{user}",
				ServiceController.favoriteUser(context)));
	}
}
