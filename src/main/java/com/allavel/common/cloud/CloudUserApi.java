package com.allavel.common.cloud;

import android.content.Context;

import com.allavel.cloud.user.VipUser;
import com.allavel.common.HttpUtils;
import com.allavel.common.util.DeviceUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The cloud accounts bound to this device. */
public final class CloudUserApi {

	private CloudUserApi() {
	}

	/**
	 * The accounts bound to this device, with their VIP end time and user id. Throws when the server
	 * can't be reached.
	 */
	public static List<VipUser> getBoundUsers(Context context, String userId) throws Exception {
		String url = UrlUtils.replaceParam(UrlUtils.replaceParam(AppConfig.BOUND_USERS_URL, "{deviceid}",
				DeviceUtils.getDeviceId(context)), "{userid}", userId);
		String reply = HttpUtils.getUrlContent(url);
		if (reply == null) {
			throw new IllegalStateException("no answer from " + url);
		}
		List<VipUser> users = new ArrayList<VipUser>();
		JSONArray list = new JSONArray(reply);
		for (int i = 0; i < list.length(); i++) {
			JSONObject entry = list.getJSONObject(i);
			VipUser user = new VipUser();
			user.setUserName(entry.getString("usercode"));
			user.setVipEndTime(Long.valueOf(entry.getLong("vipendtime")));
			user.setUserId(entry.getInt("userid"));
			users.add(user);
		}
		return users;
	}
}
