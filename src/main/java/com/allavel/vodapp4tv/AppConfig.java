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

	/**
	 * One page of the cloud pushes to {login_name}, newest first (CloudPushLoadTask turns start=0
	 * into the paging offset).
	 */
	public static final String cloudPushUrl = "http://api.example/webservice/tv/cloudpush.jsp?action=list&login_name={login_name}&start=0&rows=20";

	/** The pushes to {login_name} that no poll has fetched yet, newest first (CloudPushPollThread). */
	public static final String latestPushUrl = "http://api.example/webservice/tv/cloudpush.jsp?action=latest&login_name={login_name}";

	/** The rankings ([{filmid,filmname,filmimg,...}]). */
	public static final String filmsUrl = "http://api.example/webservice/tv/films.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}";

	/** One page of a ranking's entries ({count,info:[...]}); start=0 is replaced to page on. */
	public static final String findMetapdUrl = "http://api.example/webservice/tv/findMetapd.jsp?filmid={filmid}&start=0";

	/** Applauds (顶) an entry of a ranking: the entry's asset code and the ranking's id. */
	public static final String film4voteUrl = "http://api.example/webservice/tv/film4vote.jsp?assetcode={assctcode}&pdtype={pdtype}";

	/** The live channels' programmes ({response:[{channelid,channelname,programid,programname,begintime}]}). */
	public static final String ksLiveProgramUrl = "http://api.example/webservice/tv/kslive/programs.jsp";

	/** The live notices (预告) that can be booked ({response:[{id,begintime,endtime,title,...}]}). */
	public static final String ksmvNoticeUrl = "http://api.example/webservice/tv/kslive/notices.jsp";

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

	/** Resolves a source's page URL into stream URLs ({"status","urls",...}); takes url, resourcecode, level. */
	public static final String videoParseUrl = "http://api.example/webservice/tv/videoparse.jsp";

	/** The sources' rules: URL prefix, source name and definition levels ([{urlrule,resourceCode,resourceName,hds}]). */
	public static final String hdConfigUrl = "http://api.example/webservice/tv/hdconfig.jsp";

	/** The episodes of an asset from {start} on ([{itemid,idx,showtime,desc,date}]). */
	public static final String assetItemsUrl = "http://api.example/webservice/tv/assetitems.jsp?assettype={assettype}&assetid={assetid}&start={start}";

	/** One page of the app market ({list:[...],total}); start=0 is replaced to page on. */
	public static final String androidTvUrl = "http://api.example/webservice/tv/androidtv.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}&start=0";

	/** The preferences file that keeps the last played download's task id ("lastPlayAsset"). */
	public static final String lastPlayAssetPreferenceName = "lastplayasset";

	/** The asset search service (Solr: q, fq, sort, start, rows; "&wt=json" gives JSON). */
	private static final String SOLR_SELECT = "http://search.vodportal.example/solr/assets/select?";

	/** One page of a type's assets, most popular first; "start=0" and "sortrate" are rewritten. */
	public static final String solrAssetType10Url = SOLR_SELECT
			+ "q=*%3A*&fq=assettype%3A10&sort=sortrate+desc&start=0&rows=20";
	public static final String solrAssetType11Url = SOLR_SELECT
			+ "q=*%3A*&fq=assettype%3A11&sort=sortrate+desc&start=0&rows=20";
	public static final String solrAssetType12Url = SOLR_SELECT
			+ "q=*%3A*&fq=assettype%3A12&sort=sortrate+desc&start=0&rows=20";
	public static final String solrAssetType13Url = SOLR_SELECT
			+ "q=*%3A*&fq=assettype%3A13&sort=sortrate+desc&start=0&rows=20";
	public static final String solrAssetType16Url = SOLR_SELECT
			+ "q=*%3A*&fq=assettype%3A16&sort=sortrate+desc&start=0&rows=20";

	/** The comments of one asset ({"signList":[...],"totalCount":n}). */
	public static final String commentListUrl = "http://api.example/webservice/tv/assetvotes.jsp?assetid={assetid}";

	/** One page of the children's assets (category 少儿, any type). */
	public static final String solrShaoerUrl = SOLR_SELECT
			+ "q=*%3A*&fq=category%3A%E5%B0%91%E5%84%BF&sort=sortrate+desc&start=0&rows=20";

	/** The main screen's TV channels and their programmes ({"channels":[...]}). */
	public static final String newIndexTvChannelUrl = "http://api.example/webservice/tv/tvchannels.jsp";

	/** The news screen's topics (its channels): {list:[{id, categoryid, title, imgurl, …}]}. */
	public static final String newsTopicsUrl = "http://api.example/webservice/tv/newstopic.jsp?action=topics&partner={partner}";

	/** One page of a news topic's clips: {total, list:[{id, assetname, playurl, goodvote, …}]}. */
	public static final String newsAssetsUrl = "http://api.example/webservice/tv/newstopic.jsp?action=assets&topicid={topicid}&start={start}&rows={rows}";
}
