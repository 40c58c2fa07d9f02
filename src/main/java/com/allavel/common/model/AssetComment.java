package com.allavel.common.model;

/**
 * A user comment (vote) on an asset.
 */
public class AssetComment {

	private long id;
	private String username;
	private String nickname;
	/** avatar URL */
	private String userPhoto;
	private String sex;
	/** the comment text */
	private String textComments;
	private String createTime;
	private int userLevel;
	/** number of comments on the asset */
	private int totalCount;

	public AssetComment() {
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTextComments(String textComments) {
		this.textComments = textComments;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/** The comment text. */
	public String getContent() {
		return textComments;
	}

	/** The user level; above 0 is a VIP. */
	public int getVip() {
		return userLevel;
	}

	public String getGender() {
		return sex;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUsername() {
		return username;
	}

	/** When the comment was written. */
	public String getVoteTime() {
		return createTime;
	}

	/** The asset's number of comments (the server sends it with every comment). */
	public int getTotalCount() {
		return totalCount;
	}
}
