package com.allavel.common.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A programme of a live channel, as one entry of the channel list reply.
 */
public class KsProgram {

	/** id of the channel the programme belongs to; null when the entry has none */
	private Long channelId;
	private String title;
	/** start, in seconds since 1970 */
	private int beginTime;

	public KsProgram() {
	}

	/**
	 * Reads a programme from one entry of the reply ("channelid", "programname", "begintime").
	 * Null for a null entry.
	 */
	public static KsProgram fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		KsProgram program = new KsProgram();
		if (json.has("channelid")) {
			program.channelId = Long.valueOf(json.getLong("channelid"));
		}
		program.title = json.optString("programname");
		program.beginTime = json.optInt("begintime");
		return program;
	}

	public Long getChannelId() {
		return channelId;
	}

	public String getTitle() {
		return title;
	}

	public int getBeginTime() {
		return beginTime;
	}
}
