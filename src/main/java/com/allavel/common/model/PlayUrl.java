package com.allavel.common.model;

/**
 * A play source of one episode: the source site and its page URL(s).
 */
public class PlayUrl {

	/** code of the source site */
	private String resourceCode;
	private String resourceName;
	private String fileType;
	/** definition */
	private int hd;
	/** page URL(s), "|"-separated */
	private String url;
	/** seconds to skip at the start */
	private int videoStart;
	/** seconds to skip at the end */
	private int videoEnd;

	public PlayUrl() {
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setHd(int hd) {
		this.hd = hd;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoStart(int videoStart) {
		this.videoStart = videoStart;
	}

	public void setVideoEnd(int videoEnd) {
		this.videoEnd = videoEnd;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getFileType() {
		return fileType;
	}

	public String getUrl() {
		return url;
	}

	public int getVideoStart() {
		return videoStart;
	}

	public int getVideoEnd() {
		return videoEnd;
	}

	/** the site's home page */
	private String homeUrl;

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	/** id of the source entry */
	private int id;
	/** id of the entry it was split from */
	private int parentId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/** when a programme of a channel starts (ms since the epoch) */
	private long startTime;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
