package com.allavel.common.service;

import android.content.Context;
import android.os.Looper;

import com.allavel.common.HttpUtils;
import com.allavel.common.UserPrefs;
import com.allavel.common.model.Asset;
import com.allavel.common.util.DeviceUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the user's favourites in step with the cloud service, and the flags that tell the
 * screens what changed.
 */
public final class ServiceController {

	public static boolean arpNotify;
	public static boolean arpClear;
	public static boolean userChanged;
	public static boolean userDataChanged;
	public static boolean loginStateChanged;
	public static boolean accountStateChanged;
	public static boolean userInfoChanged;
	public static boolean favoriteChanged;
	public static boolean historyChanged;

	/** The setting under which the asset last removed from the favourites is kept. */
	public static final String FAVORITE_KEY = "favorite_removed_assetid";

	private static final ServiceController INSTANCE = new ServiceController();

	/** The last list the service gave for each user. */
	private static final Map<String, List<Asset>> favorites = new HashMap<String, List<Asset>>();

	private ServiceController() {
	}

	public static ServiceController getInstance() {
		return INSTANCE;
	}

	/** Readies the calling worker thread for the service calls (gives it a Looper). */
	public static void prepare() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}

	/** Adds the asset to the user's favourites. */
	public static void addFavorite(Context context, String appCode, String user, Asset item)
			throws IOException, JSONException {
		String url = favoriteUrl("add", appCode, user) + "&assetid=" + item.getAssetId()
				+ "&assettype=" + item.getAssetType() + "&total=" + item.getTotal();
		store(user, request(url));
		favoriteChanged = true;
	}

	/** Removes the assets from the user's favourites. */
	public static void deleteFavorites(Context context, String appCode, String user, Asset[] items)
			throws IOException, JSONException {
		StringBuilder ids = new StringBuilder();
		for (Asset item : items) {
			ids.append(ids.length() == 0 ? "" : ",").append(item.getAssetId());
		}
		store(user, request(favoriteUrl("delete", appCode, user) + "&assetids=" + ids));
		favoriteChanged = true;
	}

	/** Fetches the user's favourites from the service; on failure the last list stays. */
	public static void syncFavorites(Context context, String user) {
		try {
			store(user, request(favoriteUrl("list", "", user)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The user's favourites as last synced, newest first; empty before the first sync. */
	public static List<Asset> getFavorites(String user) {
		synchronized (favorites) {
			List<Asset> list = favorites.get(user);
			return list == null ? new ArrayList<Asset>() : new ArrayList<Asset>(list);
		}
	}

	private static String favoriteUrl(String action, String appCode, String user) {
		String url = UrlUtils.replaceParam(AppConfig.favoriteUrl, "{action}", action);
		url = UrlUtils.replaceParam(url, "{appcode}", appCode);
		return UrlUtils.replaceParam(url, "{user}", user);
	}

	private static JSONArray request(String url) throws IOException, JSONException {
		String reply = HttpUtils.getUrlContent(url);
		if (reply == null) {
			throw new IOException("no reply from " + url);
		}
		return new JSONArray(reply);
	}

	private static void store(String user, JSONArray array) throws JSONException {
		List<Asset> list = new ArrayList<Asset>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseFavorite(array.getJSONObject(i)));
		}
		synchronized (favorites) {
			favorites.put(user, list);
		}
	}

	/** A favourite as the service gives it. */
	public static Asset parseFavorite(JSONObject json) throws JSONException {
		Asset asset = new Asset();
		asset.setAssetId(json.getLong("assetid"));
		asset.setAssetType(json.getInt("assettype"));
		asset.setAssetName(json.optString("assetname"));
		asset.setSmallPhoto(json.optString("smallphoto"));
		asset.setTotal(json.optInt("total"));
		asset.setFinished(json.optInt("finished"));
		asset.setShowTime(json.optString("showtime"));
		return asset;
	}

	/** Whose favourites this device shows: the bound cloud account's, else the device's own. */
	public static String favoriteUser(Context context) {
		if (UserPrefs.getCloudUsername(context).length() > 0 && UserPrefs.isCloudBound(context)) {
			return UserPrefs.getCloudUsername(context);
		}
		return DeviceUtils.getDeviceId(context);
	}
}
