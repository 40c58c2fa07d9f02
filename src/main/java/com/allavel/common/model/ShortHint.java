package com.allavel.common.model;

/**
 * A short hint tile of the main screen.
 */
public class ShortHint {

	private long id;
	private String description;
	/** what a click opens */
	private String param;

	public ShortHint() {
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public long getId() {
		return id;
	}
}
