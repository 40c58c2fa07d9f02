package com.allavel.common.model;

/**
 * A banner of the main screen: an image with a text and the action it opens.
 */
public class Advertisement {

	private int id;
	private String text;
	/** what a click opens */
	private String action;
	/** app the action belongs to */
	private String packageName;
	private String imageUrl;

	public Advertisement() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getText() {
		return text;
	}

	public String getAction() {
		return action;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
