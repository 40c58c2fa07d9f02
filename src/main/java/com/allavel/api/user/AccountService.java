package com.allavel.api.user;

import android.content.Context;

import com.allavel.common.HttpUtils;
import com.allavel.common.UserPrefs;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud accounts: login, and binding this device to an account. Blocking; call it from a
 * worker thread.
 */
public final class AccountService {

	private static final AccountService INSTANCE = new AccountService();

	private AccountService() {
	}

	public static AccountService getInstance() {
		return INSTANCE;
	}

	/**
	 * Logs in (code 1 ok, else the server's message); on success the account's id becomes the user
	 * id. Throws when the server can't be reached.
	 */
	public LoginResult login(String username, String password, Context context) {
		JSONObject reply = postForm(AppConfig.ACCOUNT_LOGIN_URL, "username", username, "password", password);
		if (reply == null) {
			throw new IllegalStateException("no answer from the account server");
		}
		LoginResult result = new LoginResult(reply.optInt("code"), reply.optString("message"));
		if (result.getCode() == 1) {
			UserPrefs.setUserId(context, reply.optInt("userid"));
		}
		return result;
	}

	/** Binds the device to the account: {"status","vipendtime"}, or null when it failed. */
	public JSONObject bindDevice(String username, String deviceId, Context context) {
		return postForm(AppConfig.ACCOUNT_BIND_URL, "username", username, "deviceId", deviceId);
	}

	/** POSTs the name/value pairs as a form and parses the JSON answer; null on any failure. */
	public static JSONObject postForm(String url, String... namesAndValues) {
		StringBuilder body = new StringBuilder();
		try {
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(namesAndValues[i]).append('=')
						.append(UrlUtils.encode(namesAndValues[i + 1], "UTF-8"));
			}
			String reply = HttpUtils.post(url, body.toString());
			return reply != null ? new JSONObject(reply) : null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
