package com.allavel.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A microblog post with a video, as the video-search service lists it for the Kanba screen
 * (one gallery item of a channel row, and one entry of the Kanba player's playlist).
 */
public class VideoPost implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/** the post's text */
	private String content;
	/** "yyyy-MM-dd HH:mm" */
	private String createTime;
	/** the video's picture */
	private String imageUrl;
	/** the page of the video, which the player resolves into stream URLs */
	private String videoUrl;
	/** the post's author first */
	private List<PostUser> users = new ArrayList<PostUser>();

	public VideoPost() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public List<PostUser> getUsers() {
		return users;
	}
}
