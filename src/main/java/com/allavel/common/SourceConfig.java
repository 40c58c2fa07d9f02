package com.allavel.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The video sources the Kanba screen searches, in order.
 */
public class SourceConfig {

	/** One source: its name as the video-search service knows it. */
	public static class Source {
		private final String name;

		public Source(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final List<Source> sources = new ArrayList<Source>();

	public SourceConfig(String[] names) {
		for (String name : names) {
			sources.add(new Source(name));
		}
	}

	public List<Source> getSources() {
		return sources;
	}
}
