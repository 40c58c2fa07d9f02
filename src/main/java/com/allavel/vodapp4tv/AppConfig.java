package com.allavel.vodapp4tv;

/**
 * Addresses and names the app's parts read. Each URL is complete; callers append their
 * query values.
 */
public final class AppConfig {

	private AppConfig() {
	}

	/** Sina Weibo app key for the Frontia sign-in. */
	public static final String SINA_APP_KEY = "standin-sina-app-key";

	/** Account login (POST username, password): {"code":1 ok,"message","userid"}. */
	public static final String ACCOUNT_LOGIN_URL = "http://api.example/webservice/tv/userlogin.jsp";

	/** Binds the device to an account (POST username, deviceId): {"status","vipendtime"}. */
	public static final String ACCOUNT_BIND_URL = "http://api.example/webservice/tv/bindmachine.jsp";

	/** Accounts bound to a device: [{"usercode","vipendtime"}]. */
	public static final String BOUND_USERS_URL = "http://api.example/webservice/tv/boundusers.jsp?deviceid={deviceid}&userid={userid}";

	/** Unbinds an account from a device: {"result":0 ok}. */
	public static final String UNBIND_USER_URL = "http://api.example/webservice/tv/unbinduser.jsp?deviceid={deviceid}&usercode={usercode}";

	/** Share (Weibo/QZone) sign-in: bind, login and supplement (POST): {"code","message",...}. */
	public static final String SHARE_BIND_URL = "http://api.example/webservice/tv/sharebind.jsp";
	public static final String SHARE_LOGIN_URL = "http://api.example/webservice/tv/sharelogin.jsp";
	public static final String SHARE_SUPPLEMENT_URL = "http://api.example/webservice/tv/sharesupplement.jsp";
	public static final String SHARE_BINDINGS_URL = "http://api.example/webservice/tv/sharebindings.jsp";

	/** The service entrances ([{"key","name","url"}]). */
	public static final String SERVICE_ENTRANCE_URL = "http://api.example/webservice/tv/entrances.jsp";

	/** The latest version ({"versioncode","versionname","url"}). */
	public static final String VERSION_URL = "http://api.example/webservice/tv/version.jsp?packageName={packageName}&versionCode={versionCode}";
}
