package com.allavel.vodapp4tv;

/**
 * Addresses and names the app's parts read. Each URL is complete; callers append their
 * query values.
 */
public final class AppConfig {

	private AppConfig() {
	}

	/** Assets related to one asset ({assetid}, {assettype}). */
	public static final String relationListUrl = "http://api.example/webservice/tv/relatedassets.jsp?assettype={assettype}&assetid={assetid}";

	/** The SharedPreferences file in which the detail screen marks the assets voted on. */
	public static final String guideAppPackage = "com.allavel.vodapp4tv.guide";

	/**
	 * A user's favourites: action list, add (&assetid=&assettype=&total=) or delete
	 * (&assetids=1,2); the reply is the user's list after the action.
	 */
	public static final String favoriteUrl = "http://api.example/webservice/tv/favorite.jsp?action={action}&appcode={appcode}&user={user}";

	/** Whether a cloud account is bound to this device ({"status":1} bound, 0 not). */
	public static final String cloudBindUrl = "http://api.example/webservice/tv/cloudbind.jsp?userid={userid}&account={account}";

	/** Which of a user's favourites have new episodes ({"code":-1|0,"items":[...]}). */
	public static final String favoriteUpdateUrl = "http://api.example/webservice/tv/favoriteupdate.jsp?user={user}";
}
