package com.allavel.common;

import com.allavel.common.model.Asset;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an asset list: the assets of the page and how many the whole query finds.
 */
public class AssetListResult {

	private int totalCount;
	private final List<Asset> items = new ArrayList<Asset>();

	public AssetListResult() {
	}

	/** How many assets the query finds in all (not only on this page). */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/** How many assets this page holds. */
	public int getItemCount() {
		return items.size();
	}

	public List<Asset> getItems() {
		return items;
	}
}
