package com.allavel.common.data;

import android.content.Context;

import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.AppInfo;
import com.allavel.common.model.FilmAsset;
import com.allavel.common.model.FilmInfo;
import com.allavel.common.model.PushContent;

import java.util.List;

/**
 * Loads a URL's list for the screens that page through one (rankings, app market, comments,
 * cloud pushes).
 * The parsing is EpgQueryHelper's; null means no answer.
 */
public final class DataClient {

	private DataClient() {
	}

	/** The apps of the market page at url. */
	public static List<AppInfo> getAppList(Context context, String url) {
		return EpgQueryHelper.getAppList(context, url);
	}

	/** The rankings (films) at url. */
	public static List<FilmInfo> loadBangDanCategories(String url) {
		return EpgQueryHelper.getFilmList(url);
	}

	/** One page of a ranking's entries at url. */
	public static List<FilmAsset> loadFilmItems(String url) {
		return EpgQueryHelper.getFilmAssetList(url);
	}

	/** The comments at url (a List of AssetComment). */
	public static Object fetch(String url) {
		return EpgQueryHelper.getAssetVotes(url);
	}

	/** The cloud pushes at url (a page of the list, or the latest). */
	public static List<PushContent> getCloudPushList(String url) {
		return EpgQueryHelper.getCloudAssets(url);
	}
}
