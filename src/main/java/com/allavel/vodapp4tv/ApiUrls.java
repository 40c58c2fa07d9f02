package com.allavel.vodapp4tv;

/**
 * URL templates of the web service. The {placeholders} are filled by the callers; every template
 * already holds a query string, so callers may append "&name=value".
 */
public final class ApiUrls {

	private static final String BASE = "http://api.example/webservice/tv/";

	/** Checks a verification code or order number; the reply is a result code as plain text. */
	public static final String VERIFY_TOKEN_URL = BASE
			+ "verifytoken.jsp?usercode={usercode}&token={token}&key={key}";

	/** Details of one asset (JSON object). */
	public static final String ASSET_INFO_URL = BASE
			+ "assetinfo.jsp?assettype={assettype}&assetid={assetid}&priority={priority}&sourcecode={sourcecode}";

	/** Reports a device and user; the reply is passed back raw. */
	public static final String USER_NOTIFY_URL = BASE
			+ "usernotify.jsp?packageName={packageName}&usercode={usercode}&deviceId={deviceId}&mac={mac}";

	/** The play sources of one episode ({"playurls":[...]}). */
	public static final String PLAY_URLS_URL = BASE
			+ "playurls.jsp?assettype={assettype}&assetid={assetid}&itemid={itemid}&priority={priority}&sourcecode={sourcecode}";

	/** A user's status ({"status":n}). */
	public static final String USER_STATUS_URL = BASE
			+ "userstatus.jsp?usercode={usercode}&token={token}&key={key}";

	/** Preset search keywords ([{"keyword":...}]). */
	public static final String SEARCH_KEYWORD_URL = BASE
			+ "searchkeywords.jsp?packageName={packageName}&partner={partner}&versionCode={versionCode}";

	/** Assets related to one asset (JSON array). */
	public static final String RELATED_ASSET_URL = BASE
			+ "relatedassets.jsp?assettype={assettype}&assetid={assetid}";

	/** VIP users bound to a token ([{"usercode","vipendtime"}]). */
	public static final String VIP_USER_URL = BASE + "vipusers.jsp?token={token}&key={key}";

	/** Config of the post button ({"postBtnMsg","msg","isShow"}). */
	public static final String POST_BUTTON_CONFIG_URL = BASE
			+ "postbuttonconfig.jsp?packageName={packageName}&partner={partner}&versionCode={versionCode}";

	/** Wallpaper images ({"imgs":[...],"updateKey"}). */
	public static final String IMAGE_LIST_URL = BASE
			+ "imagelist.jsp?packageName={packageName}&partner={partner}&versionCode={versionCode}";

	/** Splash backgrounds ([{"id":1|2,"image":url}], 1 day, 2 night). */
	public static final String BG_CONFIG_URL = BASE
			+ "bgconfig.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}&filter={filter}";

	private ApiUrls() {
	}

	/** The page to download the phone app from (shown as a QR code when a player pauses). */
	public static final String DOWNLOAD_URL = "http://www.vodportal.example/download/ksvodtv.html";

	/** API key of the Frontia sign-in service. */
	public static final String FRONTIA_API_KEY = "standin-frontia-api-key";

	/** The app's home page (about screen). */
	public static final String APP_URL = "http://www.vodapp.example/";

	/** The service config (about screen's server check). */
	public static final String SERVICE_CONFIG_URL = BASE + "serviceconfig.jsp";

	/** The official site's API for one app. */
	public static final String API_URL = "http://www.vodapp.example/api.jsp?packageName={packageName}";

	/** The search service's single-asset prefix. */
	public static final String SINGLE_ASSET_SERVICE_PREFIX = "http://search.vodapp.example/singleasset.jsp";

	/** Complaints (POST, the encoded JSON); the reply "ok" means stored. */
	public static final String COMPLAIN_URL = BASE + "complain.jsp";

	/**
	 * Assets found by initials or name (the search service; {query} is a prefix of the keyword
	 * field: pinyin initials or the name).
	 */
	public static final String SEARCH_URL = "http://search.vodportal.example/solr/assets/select?q=keyword%3A{query}*&start=0&rows=20";

	/** A like of a news or World Cup clip ({videoid}); the reply is the clip's new count. */
	public static final String VOTE_URL = BASE + "newsvote.jsp?videoid={videoid}";
}
