package com.allavel.common.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A booked live programme (预约), kept as JSON under the prefs file preference_KSMV until its
 * reminder goes off.
 */
public class AppointmentInfo {

	private long id;
	private String title;
	/** start of the programme, ms since 1970 */
	private long startTime;
	/** when the reminder goes off, ms since 1970 */
	private long appointmentTime;

	public AppointmentInfo() {
	}

	public AppointmentInfo(long id, String title, long startTime, long appointmentTime) {
		this.id = id;
		this.title = title;
		this.startTime = startTime;
		this.appointmentTime = appointmentTime;
	}

	/** The booking from its JSON; null when json is no booking. */
	public static AppointmentInfo fromJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			return new AppointmentInfo(o.getLong("id"), o.getString("title"), o.getLong("startTime"),
					o.getLong("appointmentTime"));
		} catch (JSONException e) {
			return null;
		}
	}

	public String toJson() {
		try {
			return new JSONObject().put("id", id).put("title", title).put("startTime", startTime)
					.put("appointmentTime", appointmentTime).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getTitle() {
		return title;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getAppointmentTime() {
		return appointmentTime;
	}
}
