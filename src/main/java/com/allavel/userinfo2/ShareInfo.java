package com.allavel.userinfo2;

/**
 * 分享平台信息
 * 
 * 
 */
public final class ShareInfo {
	// 分享平台type
	private int shareType;

	// 分享平台name
	private String shareName;

	// 分享平台username
	private String shareUsername;

	// 分享平台password
	private String sharePassword;

	// 分享平台access_token
	private String accessToken;

	// 分享平台access_token_secret
	private String accessTokenSecret;

	public ShareInfo() {
		super();
	}

	public ShareInfo(String shareName, int shareType) {
		super();
		this.shareName = shareName;
		this.shareType = shareType;
	}

	/**
	 * @return the accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * @param shareType
	 *            the shareType to set
	 */
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * @param accessToken
	 *            the accessToken to set
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * @return the shareType
	 */
	public int getShareType() {
		return shareType;
	}

	/**
	 * @param accessTokenSecret
	 *            the accessTokenSecret to set
	 */
	public void setAccessTokenSecret(String accessTokenSecret) {
		this.accessTokenSecret = accessTokenSecret;
	}

	/**
	 * @return the shareName
	 */
	public String getShareName() {
		// Never returns null, so toJsonString writes an empty string for an unset name.
		if (this.shareName == null)
			return "";
		return shareName;
	}

	/**
	 * @param shareUsername
	 *            the shareUsername to set
	 */
	public void setShareUsername(String shareUsername) {
		this.shareUsername = shareUsername;
	}

	/**
	 * Builds JSON by hand. Every value is quoted, with quotes, backslashes and control characters escaped.
	 */
	public String toJsonString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// For example, shareType 5 is written as "sharetype":"5".
		sb.append("\"sharetype\":\"").append(this.shareType).append("\",");
		sb.append("\"sharename\":\"").append(escapeJson(this.getShareName()))
				.append("\",");
		// A null username or password becomes an empty string, while a null token or secret is
		// written as the text null.
		sb.append("\"shareusername\":\"").append(
				this.shareUsername == null ? "" : escapeJson(this.shareUsername)).append(
				"\",");
		sb.append("\"sharepassword\":\"").append(
				this.sharePassword == null ? "" : escapeJson(this.sharePassword)).append(
				"\",");
		sb.append("\"access_token\":\"").append(escapeJson(this.accessToken)).append("\",");
		sb.append("\"access_token_secret\":\"").append(escapeJson(this.accessTokenSecret))
				.append("\"");
		sb.append("}");
		return sb.toString();
	}

	private static String escapeJson(String s) {
		if (s == null)
			return null;
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				out.append('\\').append(c);
			else if (c < 0x20)
				out.append(String.format("\\u%04x", (int) c));
			else
				out.append(c);
		}
		return out.toString();
	}

	/**
	 * @param sharePassword the sharePassword to set
	 */
	public void setSharePassword(String sharePassword) {
		this.sharePassword = sharePassword;
	}

	/**
	 * @param shareName the shareName to set
	 */
	public void setShareName(String shareName) {
		this.shareName = shareName;
	}
	
	
}
