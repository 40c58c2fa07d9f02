package com.allavel.common.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A programme of a live channel, as one entry of the channel list reply.
 */
public class KsProgram {

	/** id of the channel the programme belongs to; null when the entry has none */
	private Long channelId;

	public KsProgram() {
	}

	/**
	 * Reads a programme from one entry of the reply ("channelid"). Null for a null entry.
	 */
	public static KsProgram fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		KsProgram program = new KsProgram();
		if (json.has("channelid")) {
			program.channelId = Long.valueOf(json.getLong("channelid"));
		}
		return program;
	}

	public Long getChannelId() {
		return channelId;
	}
}
