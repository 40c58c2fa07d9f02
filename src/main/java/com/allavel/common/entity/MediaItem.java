package com.allavel.common.entity;

/**
 * One episode as a source offers it for download: the source's page of the episode, the
 * source's code and its resolution.
 */
public class MediaItem {

	private final String url;
	private final String source;
	private final String resolution;
	/** the episode's part of the file name ("" for a film) */
	private final String title;

	public MediaItem(String url, String source, String resolution, String title) {
		this.url = url;
		this.source = source;
		this.resolution = resolution;
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public String getSource() {
		return source;
	}

	public String getResolution() {
		return resolution;
	}

	/** The name the download goes by: the asset's name and the episode's. */
	public String getFileName(String assetName) {
		return assetName + title;
	}
}
