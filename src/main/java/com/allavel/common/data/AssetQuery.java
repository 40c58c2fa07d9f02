package com.allavel.common.data;

import android.content.Context;

import com.allavel.common.HttpUtils;
import com.allavel.common.model.Asset;
import com.allavel.common.model.AssetItem;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes (items) of an asset, from the video service.
 */
public final class AssetQuery {

	private AssetQuery() {
	}

	/** The asset's episodes from start on; null when the service gives none. */
	public static List<AssetItem> query(Context context, Asset asset, int start) {
		return fetch(asset.getAssetType(), asset.getAssetId(), start);
	}

	/**
	 * The item's episode as the service describes it (item id, show time, text), in a list of
	 * one; empty when the service does not know it, null when it gives no answer.
	 */
	public static List<AssetItem> queryByItem(Context context, AssetItem item, String sourceCode) {
		List<AssetItem> found = new ArrayList<AssetItem>();
		int start = 0;
		while (true) {
			List<AssetItem> all = fetch(item.getAssetType(), item.getAssetId(), start);
			if (all == null) {
				return start == 0 ? null : found;
			}
			if (all.isEmpty()) {
				break;
			}
			for (AssetItem candidate : all) {
				if (candidate.getIdx() == item.getIdx()) {
					found.add(candidate);
				}
			}
			if (!found.isEmpty()) {
				break;
			}
			start += all.size();
		}
		return found;
	}

	private static List<AssetItem> fetch(int assetType, long assetId, int start) {
		String url = UrlUtils.replaceParam(AppConfig.assetItemsUrl, "{assettype}", String.valueOf(assetType));
		url = UrlUtils.replaceParam(url, "{assetid}", String.valueOf(assetId));
		url = UrlUtils.replaceParam(url, "{start}", String.valueOf(start));
		String reply = HttpUtils.getUrlContent(url);
		if (reply == null) {
			return null;
		}
		List<AssetItem> items = new ArrayList<AssetItem>();
		try {
			JSONArray array = new JSONArray(reply);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				AssetItem item = new AssetItem(assetType, assetId, json.getInt("idx"),
						json.optString("showtime"), "0");
				item.setItemId(json.getLong("itemid"));
				item.setDesc(json.optString("desc"));
				item.setDate(json.optString("date"));
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return items;
	}
}
