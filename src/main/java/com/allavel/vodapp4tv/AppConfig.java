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
}
