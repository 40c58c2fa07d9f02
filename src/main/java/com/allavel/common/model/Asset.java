package com.allavel.common.model;

/**
 * A VOD asset (film, series, show …) as the lists and the detail page show it.
 */
public class Asset {

	private long assetId;
	private int assetType;
	private String assetName;
	/** release date */
	private String pubDate;
	/** first credit line (e.g. director) */
	private String personnel1;
	/** second credit line (e.g. cast) */
	private String personnel2;
	/** poster URL */
	private String smallPhoto;
	/** large poster URL */
	private String oplusPhoto;
	/** country or region of origin */
	private String origin;
	/** recommendation text */
	private String recommend;
	private String showTime;
	/** name of the latest episode */
	private String lastItemAssetName;
	/** code of the source the asset is played from */
	private String resourceCode;
	private String resourceName;
	/** play count */
	private long totalHit;
	/** play count of the last week */
	private long weekHit;
	/** number of votes */
	private long voteTotal;
	private long badVoter;
	private long goodVoter;
	/** 0 running, 1 finished */
	private int finished;
	/** number of episodes */
	private int total;
	/** definition; 2 is HD */
	private int hd;
	private int year;
	/** score */
	private double vote;

	public Asset() {
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setPersonnel1(String personnel1) {
		this.personnel1 = personnel1;
	}

	public void setPersonnel2(String personnel2) {
		this.personnel2 = personnel2;
	}

	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setLastItemAssetName(String lastItemAssetName) {
		this.lastItemAssetName = lastItemAssetName;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setTotalHit(long totalHit) {
		this.totalHit = totalHit;
	}

	public void setWeekHit(long weekHit) {
		this.weekHit = weekHit;
	}

	public void setVoteTotal(long voteTotal) {
		this.voteTotal = voteTotal;
	}

	public void setBadVoter(long badVoter) {
		this.badVoter = badVoter;
	}

	public void setGoodVoter(long goodVoter) {
		this.goodVoter = goodVoter;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setHd(int hd) {
		this.hd = hd;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setVote(double vote) {
		this.vote = vote;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}

	public int getTotal() {
		return total;
	}

	public long getAssetId() {
		return assetId;
	}

	public int getAssetType() {
		return assetType;
	}

	/** The asset type (the detail screen's name for getAssetType). */
	public int getType() {
		return assetType;
	}

	/** The display name (the detail screen's name for getAssetName). */
	public String getName() {
		return assetName;
	}

	/** The poster URL (the download list's name for getSmallPhoto). */
	public String getImageUrl() {
		return smallPhoto;
	}

	/** 0 running, 1 finished. */
	public int getFinishState() {
		return finished;
	}

	public boolean isFinish() {
		return finished == 1;
	}

	/** The number of episodes (the player's name for getTotal). */
	public int getAssetTotal() {
		return total;
	}

	/** The codes of the sources the asset is played from, comma-separated. */
	public String getResourceCodes() {
		return resourceCode;
	}

	public String getShowTime() {
		return showTime;
	}

	public int getHd() {
		return hd;
	}

	public long getGoodVoter() {
		return goodVoter;
	}

	public long getBadVoter() {
		return badVoter;
	}

	/** Share of good votes, 0..1; 0 while nobody has voted. */
	public double getGoodRate() {
		return goodVoter + badVoter == 0 ? 0 : (double) goodVoter / (goodVoter + badVoter);
	}

	/** The latest episode number of a series. */
	public int getLatestEpisode() {
		return total;
	}

	/** The latest issue of a show (type 12): its show time. */
	public String getLatestIssue() {
		return showTime;
	}

	/** What an episode of the asset carries besides its number: the show time. */
	public String getExtra() {
		return showTime;
	}

	/** The short name a show (type 12) is listed under; may be null. */
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/** The title over the comments: the asset's name. */
	public String getTitle() {
		return assetName;
	}

	/** The poster's width in pixels (0 when not known); wide posters load as large images. */
	public int getPosterWidth() {
		return posterWidth;
	}

	public void setPosterWidth(int posterWidth) {
		this.posterWidth = posterWidth;
	}

	/** 0 running, 1 finished, 2 episodes lacking. */
	public int getFinished() {
		return finished;
	}

	/** The latest term of a show (type 12): its show time. */
	public String getLatestTerm() {
		return showTime;
	}

	/** The score, 0..1. */
	public Double getVote() {
		return vote;
	}

	/** The key the detail screens open the asset with. */
	public String getAssetKey() {
		return assetKey;
	}

	public void setAssetKey(String assetKey) {
		this.assetKey = assetKey;
	}

	/** Where the last playing stopped (0 when never played). */
	public int getPlayPosition() {
		return playPosition;
	}

	private String shortName;
	private int posterWidth;
	private String assetKey;
	private int playPosition;

	/** What a search result shows after the name: the asset's year. */
	public String getExtraInfo() {
		return year == 0 ? "" : String.valueOf(year);
	}

	/** The poster URL (the theatre list's name for getSmallPhoto). */
	public String getPosterUrl() {
		return smallPhoto;
	}

	/** The name a poster shows (the theatre list's name for getAssetName). */
	public String getDisplayName() {
		return assetName;
	}

	/** The asset type (the theatre list's name for getAssetType). */
	public int getCategory() {
		return assetType;
	}

	/** The share of good votes, 0..1 (the score). */
	public double getVoteRate() {
		return vote;
	}
}
