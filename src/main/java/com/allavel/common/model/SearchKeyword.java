package com.allavel.common.model;

/**
 * A preset keyword of the search box.
 */
public class SearchKeyword {

	private String keyword;

	public SearchKeyword() {
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/** The keyword as the search box lists it. */
	public String getName() {
		return keyword;
	}
}
