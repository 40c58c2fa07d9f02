package com.allavel.common.model;

/**
 * An asset in a ranking list (an entry of a FilmInfo).
 */
public class FilmAsset {

	private long assetId;
	private int assetType;
	private String assetKey;
	private String assetCode;
	private String assetName;
	private String showTime;
	private String smallPhoto;
	private String oplusPhoto;
	/** 0 running, 1 finished */
	private int finished;
	/** position in the list */
	private int sort;
	/** number of episodes */
	private int total;
	/** number of entries of the whole list */
	private int count;
	private long topCount;

	public FilmAsset() {
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public void setAssetKey(String assetKey) {
		this.assetKey = assetKey;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTopCount(long topCount) {
		this.topCount = topCount;
	}

	public long getAssetId() {
		return assetId;
	}

	public int getAssetType() {
		return assetType;
	}

	public String getAssetKey() {
		return assetKey;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}

	public int getCount() {
		return count;
	}

	/** The applause (顶) count. */
	public long getVoteCount() {
		return topCount;
	}
}
