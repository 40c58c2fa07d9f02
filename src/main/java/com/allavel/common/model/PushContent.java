package com.allavel.common.model;

/**
 * Content pushed to the cloud account of a user (a link to play on the TV).
 */
public class PushContent {

	private long id;
	/** account the content was pushed to */
	private String loginName;
	private String contentUrl;
	private String contentName;
	/** poster URL */
	private String oplusPhoto;
	private String createTime;
	/** number of pushed items */
	private long total;
	/** server time of the reply */
	private long serviceTime;

	public PushContent() {
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}

	/** The pushed link (the content URL) */
	public String getUrl() {
		return contentUrl;
	}

	public String getContentName() {
		return contentName;
	}

	public String getOplusPhoto() {
		return oplusPhoto;
	}

	public long getTotal() {
		return total;
	}
}
