package com.allavel.common.model;

/**
 * A short hint tile of the main screen.
 */
public class ShortHint {

	private long id;
	private String description;
	/** what a click opens */
	private String param;

	public ShortHint() {
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public long getId() {
		return id;
	}

	/** A news topic (a channel of the news screen) uses these too. */
	private long categoryId;
	private String createTime;
	/** the topic's picture */
	private String imgUrl;
	private String lastModifyTime;
	private String specialContext;
	private String title;
	private String verImgUrl;
	private String subhead;

	public ShortHint(long id, long categoryId, String createTime, String imgUrl, String lastModifyTime,
			String specialContext, String title, String verImgUrl, String subhead) {
		this.id = id;
		this.categoryId = categoryId;
		this.createTime = createTime;
		this.imgUrl = imgUrl;
		this.lastModifyTime = lastModifyTime;
		this.specialContext = specialContext;
		this.title = title;
		this.verImgUrl = verImgUrl;
		this.subhead = subhead;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
