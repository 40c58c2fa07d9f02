package com.allavel.vodapp4tv;

/**
 * Addresses of the detail screen's services.
 */
public final class Constants {

	/** The content of an asset's QR code: the page that plays it on a phone. */
	public static final String TWO_CODE_URL = "http://m.vodportal.example/play.jsp?assettype={assettype}&assetid={assetid}&showtime={showtime}&idx={idx}";

	/** Votes on an asset; callers append &assetid=&assettype=&type=&usercode=&deviceid=&mac=. */
	public static final String VOTE_URL = "http://api.example/webservice/tv/vote.jsp?wt=json";

	private Constants() {
	}
}
