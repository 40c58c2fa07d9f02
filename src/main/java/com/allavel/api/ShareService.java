package com.allavel.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.allavel.api.user.AccountService;
import com.allavel.api.user.LoginResult;
import com.allavel.common.UserPrefs;
import com.allavel.vodapp4tv.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign-in through a share platform (1 Sina Weibo, 5 QZone): binding a platform account to the
 * logged-in account, logging in with it, and completing the details of a new account. The calls
 * block; run them from a worker thread. They throw when the server can't be reached.
 */
public final class ShareService {

	private static final ShareService INSTANCE = new ShareService();
	private static final String PREFS = "KuaiShouShareAccount";

	private ShareService() {
	}

	public static ShareService getInstance() {
		return INSTANCE;
	}

	/** The logged-in user's name, null when nobody is logged in. */
	public static String getCurrentUser(Context context) {
		String name = UserPrefs.getUserName(context);
		return name != null && name.length() > 0 ? name : null;
	}

	public static String getShareTypeName(int type) {
		return type == 1 ? "新浪微博" : type == 5 ? "QQ" : "";
	}

	/** Binds the platform account to the logged-in user: 1 ok, 2 bound elsewhere, 4 already bound. */
	public LoginResult bindAccount(int type, String shareName, String mediaUserId, Context context,
			String accessToken, String appKey, String expiresIn) {
		return result(AccountService.postForm(AppConfig.SHARE_BIND_URL, "username", getCurrentUser(context),
				"sharetype", String.valueOf(type), "mediauserid", mediaUserId, "access_token", accessToken,
				"expires_in", expiresIn), context);
	}

	/**
	 * Logs in with the platform account: 1 ok (its account's name and password are kept for
	 * getSavedAccount), 3 no account yet (the user completes the details).
	 */
	public LoginResult loginWithShare(String mediaUserId, int type, Map params, String packageName,
			Activity activity) {
		return result(AccountService.postForm(AppConfig.SHARE_LOGIN_URL, "mediauserid", mediaUserId,
				"sharetype", String.valueOf(type), "access_token", (String) params.get("access_token"),
				"packagename", packageName), activity);
	}

	/** Creates the account for a platform account (code 1 ok, else the server's message). */
	public LoginResult supplementUserInfo(String username, String password, String nickname, String gender,
			String birthday, String shareName, String shareUsername, String accessToken, String accessTokenSecret,
			int type, String expireIn, Activity activity) {
		return result(AccountService.postForm(AppConfig.SHARE_SUPPLEMENT_URL, "username", username,
				"password", password, "nickname", nickname, "gender", gender, "birthday", birthday,
				"mediauserid", shareName, "sharetype", String.valueOf(type), "access_token", accessToken,
				"expires_in", expireIn), activity);
	}

	/** Reloads the platform accounts bound to the user (logged in or kept) into the settings. */
	public void refreshBindings(Activity activity) {
		HashMap<String, String> saved = getSavedAccount(activity);
		String user = getCurrentUser(activity) != null ? getCurrentUser(activity)
				: saved != null ? saved.get("username") : "";
		JSONObject reply = AccountService.postForm(AppConfig.SHARE_BINDINGS_URL, "username", user);
		if (reply != null) {
			prefs(activity).edit().putString("bindings", reply.optString("bindings", "[]")).commit();
		}
	}

	/** Keeps the platform's authorization (token and expiry) of the platform account. */
	public void saveAuthorization(int type, String mediaUserId, Activity activity, String accessToken,
			String expiresIn) {
		prefs(activity).edit().putString("share" + type + "_user", mediaUserId)
				.putString("share" + type + "_token", accessToken)
				.putString("share" + type + "_expires", expiresIn).commit();
	}

	/** The account name and password of the last share login: {username, password}, or null. */
	public static HashMap<String, String> getSavedAccount(Context context) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.contains("username")) {
			return null;
		}
		HashMap<String, String> account = new HashMap<String, String>();
		account.put("username", prefs.getString("username", ""));
		account.put("password", prefs.getString("password", ""));
		return account;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static LoginResult result(JSONObject reply, Context context) {
		if (reply == null) {
			throw new IllegalStateException("no answer from the share server");
		}
		if (reply.has("username")) {
			prefs(context).edit().putString("username", reply.optString("username"))
					.putString("password", reply.optString("password")).commit();
		}
		return new LoginResult(reply.optInt("code"), reply.optString("message"));
	}
}
