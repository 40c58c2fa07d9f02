package com.allavel.common.model;

import java.util.ArrayList;

/**
 * What the URL resolver makes of a play source: the stream URLs (one per segment), the page they
 * came from (sent as the referer) and how long they stay valid.
 */
public class VideoInfo {

	/** "0" means resolved */
	private String status;
	/** name of the episode at the source */
	private String name;
	/** the source's page URL */
	private String referer;
	private ArrayList<String> urls = new ArrayList<String>();
	/** seconds the URLs stay valid after resolving; negative: for ever */
	private int validSeconds = -1;
	/** 1: the URLs are played as they are (no redirect probe) */
	private int sourceType;
	/** start of a live programme (ms since the epoch) */
	private long startTime;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public int getValidSeconds() {
		return validSeconds;
	}

	public void setValidSeconds(int validSeconds) {
		this.validSeconds = validSeconds;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/** The asset (or post) the links belong to; the Kanba player keys its saved progress by it. */
	private String assetId;
	/** The item of that asset. */
	private String itemId;

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/** The asset type and episode index the links play (the cloud player keys its progress by them). */
	private int assetType;
	private int itemIndex;

	public int getAssetType() {
		return assetType;
	}

	public int getItemIndex() {
		return itemIndex;
	}
}
