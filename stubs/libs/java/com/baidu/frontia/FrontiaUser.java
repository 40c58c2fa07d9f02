// Stand-in for Baidu Frontia's signed-in user (see Frontia.java).
package com.baidu.frontia;

public class FrontiaUser {

	private final String mediaUserId;
	private final String name;
	private final String accessToken;
	private final long expiresIn;

	public FrontiaUser(String mediaUserId, String name, String accessToken, long expiresIn) {
		this.mediaUserId = mediaUserId;
		this.name = name;
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public String getMediaUserId() {
		return mediaUserId;
	}

	public String getName() {
		return name;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}
}
