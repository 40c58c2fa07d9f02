package com.allavel.common.model;

/**
 * A World Cup channel: its name ("text"), picture, the address of its clip list ("contentid1")
 * and the next page of that list to load.
 */
public class Channel {

	private long id;
	private String text;
	private String imageUrl;
	private String contentId;
	private int pageNumber;

	public Channel() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/** The channel's name. */
	public String getTitle() {
		return text;
	}

	/** What the screen shows as the channel's subject: its name. */
	public String getSubject() {
		return text;
	}

	/** The address of the channel's clip list. */
	public String getSourceUrl() {
		return contentId;
	}

	/** The next page of the clip list to load, from 0. */
	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
