package com.allavel.common;

import android.content.Context;

import com.allavel.vodapp4tv.R;

/**
 * Gives the Kanba screen its source configuration: the sources named by R.array.kanba_sources.
 */
public class SourceManager {

	private final SourceConfig config;

	public SourceManager(Context context) {
		config = new SourceConfig(context.getResources().getStringArray(R.array.kanba_sources));
	}

	public SourceConfig getSourceConfig() {
		return config;
	}
}
