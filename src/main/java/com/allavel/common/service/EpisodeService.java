package com.allavel.common.service;

import android.content.Context;

import com.allavel.common.model.AssetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of an asset that follow the one played.
 */
public final class EpisodeService {

	private EpisodeService() {
	}

	/**
	 * The episodes after item in episodes, in order (the first is the one to play next); null
	 * when item is not among them.
	 */
	public static List<AssetItem> loadNextEpisodes(Context context, AssetItem item, List<AssetItem> episodes) {
		int index = episodes == null ? -1 : episodes.indexOf(item);
		if (index < 0) {
			return null;
		}
		return new ArrayList<AssetItem>(episodes.subList(index + 1, episodes.size()));
	}
}
