package com.allavel.common.model;

import java.util.ArrayList;

/**
 * One channel's answer of the video-search service: its video posts in order.
 */
public class VideoChannel {

	private final ArrayList<VideoPost> items = new ArrayList<VideoPost>();

	public ArrayList<VideoPost> getItems() {
		return items;
	}
}
