package com.allavel.common.model;

/**
 * A wallpaper image with its thumbnail.
 */
public class ImageItem {

	private int id;
	/** thumbnail URL */
	private String smallPhoto;
	/** image URL */
	private String oplusPhoto;
	/** version of the image list */
	private String updateKey;

	public ImageItem() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public void setUpdateKey(String updateKey) {
		this.updateKey = updateKey;
	}

	/** The image itself (oplusphoto). */
	public String getImageUrl() {
		return oplusPhoto;
	}

	/** The thumbnail (smallPhoto). */
	public String getThumbUrl() {
		return smallPhoto;
	}
}
