package com.allavel.vodapp4tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.allavel.common.UserPrefs;
import com.allavel.common.model.Asset;
import com.allavel.common.service.ServiceController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by the main screen for the minute tick: while the notices are on, at most every ten
 * minutes it asks the cloud service which favourites have new episodes, and tells the user in a
 * dialog that opens the favourites.
 */
public class FavoriteUpdateReceiver extends BroadcastReceiver {

	/** The preferences file (and key) of the last check's time. */
	static String PREF_NAME = "favorite_update_check";

	final String TAG = "FavoriteUpdateReceiver";
	final Activity activity;
	final Handler handler;

	public FavoriteUpdateReceiver(Activity activity) {
		this.activity = activity;
		this.handler = new FavoriteUpdateHandler(this);
	}

	/** Checks unless the user has turned the notices of updated favourites off. */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (UserPrefs.isFavoriteSwitchOn(context)) {
			new FavoriteUpdateCheckThread(this, context).start();
		}
	}

	/** The service's answer: {"code":n,"items":[...]}; code -1 when favourites have updates. */
	UpdateResult parse(String text) {
		UpdateResult result = new UpdateResult();
		try {
			JSONObject json = new JSONObject(text);
			result.code = json.getLong("code");
			JSONArray items = json.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				result.items.add(ServiceController.parseFavorite(items.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	static class UpdateResult {
		long code;
		final List<Asset> items = new ArrayList<Asset>();

		long getCode() {
			return code;
		}

		List<Asset> getItems() {
			return items;
		}
	}
}
