package com.allavel.common.entity;

/**
 * An episode the detail screen hands to DownloadService.addTask: its name and index, the page
 * its video is resolved from, the resolved media URL, and the asset it belongs to.
 */
public class DownloadInfo {

	private String name;
	private int index;
	private String refererPage;
	private String url;
	private long assetId;
	private int assetType;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getRefererPage() {
		return refererPage;
	}

	public void setRefererPage(String refererPage) {
		this.refererPage = refererPage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getAssetId() {
		return assetId;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public int getAssetType() {
		return assetType;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
