package com.allavel.vodapp4tv;

/**
 * Addresses and names the app's parts read. Each URL is complete; callers append their
 * query values.
 */
public final class AppConfig {

	private AppConfig() {
	}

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
}
