package com.allavel.common.model;

import java.io.Serializable;

/**
 * The author of a video post: name and avatar.
 */
public class PostUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String avatarUrl;

	public PostUser() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
