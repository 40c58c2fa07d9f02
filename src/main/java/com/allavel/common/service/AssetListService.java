package com.allavel.common.service;

import android.content.Context;

import com.allavel.common.AssetListResult;
import com.allavel.common.HttpUtils;
import com.allavel.common.LogUtils;
import com.allavel.common.epg.EpgQueryHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one page of the asset search service (Solr: start/rows/q/fq/sort in the URL, JSON reply
 * {"response":{"numFound":n,"docs":[...]}}).
 */
public final class AssetListService {

	private static final String TAG = "AssetListService";

	private AssetListService() {
	}

	/** The page the URL asks for; null when there is no answer or it can't be read. */
	public static AssetListResult getAssetList(Context context, String url) {
		String json = HttpUtils.getUrlContent(url + "&wt=json");
		if (json == null) {
			return null;
		}
		try {
			JSONObject response = new JSONObject(json).getJSONObject("response");
			AssetListResult result = new AssetListResult();
			result.setTotalCount(response.getInt("numFound"));
			JSONArray docs = response.getJSONArray("docs");
			for (int i = 0; i < docs.length(); i++) {
				result.getItems().add(EpgQueryHelper.parseAsset(docs.getJSONObject(i)));
			}
			return result;
		} catch (Exception e) {
			LogUtils.error(TAG, "bad asset list from " + url + ": " + e);
			return null;
		}
	}
}
