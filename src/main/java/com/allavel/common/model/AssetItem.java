package com.allavel.common.model;

import java.io.Serializable;

/**
 * One episode (item) of an asset: what a player is started on (the "assetItem" extra).
 */
public class AssetItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** type of the asset: 10 film, 11 series, 12 show (by date) … */
	private int assetType;
	private long assetId;
	private long itemId;
	/** number of the episode in its asset */
	private int idx;
	/** issue (date) of a show */
	private String showtime;
	private String desc;
	private String date;
	/** how the detail screen plays it ("0": at once) */
	private String playType;

	public AssetItem(int assetType, long assetId, int idx, String showtime, String playType) {
		this.assetType = assetType;
		this.assetId = assetId;
		this.idx = idx;
		this.showtime = showtime;
		this.playType = playType;
	}

	public int getAssetType() {
		return assetType;
	}

	public long getAssetId() {
		return assetId;
	}

	public long getItemId() {
		return itemId;
	}

	public int getIdx() {
		return idx;
	}

	public String getShowtime() {
		return showtime;
	}

	public String getShowTime() {
		return showtime;
	}

	public String getDesc() {
		return desc;
	}

	public String getDate() {
		return date;
	}

	/**
	 * The name a player shows: a film by its name, a show by its issue, other assets by the
	 * number of the episode.
	 */
	public String getEpisodeName(String assetName) {
		if (assetType == 10) {
			return assetName;
		}
		if (assetType == 12 && showtime != null && showtime.length() > 0) {
			return assetName + " \u7b2c" + showtime + "\u671f";
		}
		return assetName + " \u7b2c" + idx + "\u96c6";
	}

	/** Two items are the same episode when asset and number agree. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AssetItem)) {
			return false;
		}
		AssetItem other = (AssetItem) o;
		return assetType == other.assetType && assetId == other.assetId && idx == other.idx;
	}

	@Override
	public int hashCode() {
		return (int) (assetId * 31 + idx);
	}

	/** name of the asset (the history's entries carry it) */
	private String assetName;
	/** code of the source it was played from */
	private String sourceCode;
	/** the asset's poster (the history's entries carry it) */
	private String smallPhoto;

	/** An item to fill with the setters (a history entry). */
	public AssetItem() {
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}

	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}
}
