package com.allavel.common.model;

/**
 * A short news clip of a news or World Cup channel: its names, poster, the page it plays from and
 * its votes.
 */
public class NewsAsset {

	private final long id;
	private final String assetCode;
	private final String assetDesc;
	private final String assetName;
	private final int count;
	private final String createTime;
	private final String lastModify;
	private final long lastModifyStamp;
	/** poster URL */
	private final String photo;
	/** the page the clip plays from */
	private final String playUrl;
	private final long resourceId;
	private final String resourcesCode;
	private final String singer;
	private final int topType;
	private final int type;
	private int goodVote;
	private final int badVote;

	public NewsAsset(long id, String assetCode, String assetDesc, String assetName, int count,
			String createTime, String lastModify, long lastModifyStamp, String photo, String playUrl,
			long resourceId, String resourcesCode, String singer, int topType, int type, int goodVote,
			int badVote) {
		this.id = id;
		this.assetCode = assetCode;
		this.assetDesc = assetDesc;
		this.assetName = assetName;
		this.count = count;
		this.createTime = createTime;
		this.lastModify = lastModify;
		this.lastModifyStamp = lastModifyStamp;
		this.photo = photo;
		this.playUrl = playUrl;
		this.resourceId = resourceId;
		this.resourcesCode = resourcesCode;
		this.singer = singer;
		this.topType = topType;
		this.type = type;
		this.goodVote = goodVote;
		this.badVote = badVote;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return assetName;
	}

	public String getName() {
		return assetName;
	}

	public String getDescription() {
		return assetDesc;
	}

	public String getTime() {
		return createTime;
	}

	public String getImageUrl() {
		return photo;
	}

	/** The page the clip plays from. */
	public String getReferer() {
		return playUrl;
	}

	public int getGoodVote() {
		return goodVote;
	}
}
