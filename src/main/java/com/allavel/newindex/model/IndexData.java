package com.allavel.newindex.model;

import com.allavel.common.model.Advertisement;
import com.allavel.common.model.Asset;
import com.allavel.common.model.FilmInfo;
import com.allavel.common.model.ShortHint;

import java.util.List;
import java.util.Map;

/**
 * The content of the main screen as one reply delivers it.
 */
public class IndexData {

	/** banners */
	private List<Advertisement> verticalAds;
	/** recommended assets */
	private List<Asset> assets;
	/** ranking lists */
	private List<FilmInfo> films;
	/** hint tiles by id */
	private Map<Integer, ShortHint> shortHints;
	/** image URL of the library tile */
	private String piankuImage;

	public IndexData() {
	}

	public void setVerticalAds(List<Advertisement> verticalAds) {
		this.verticalAds = verticalAds;
	}

	public void setAssets(List<Asset> assets) {
		this.assets = assets;
	}

	public void setFilms(List<FilmInfo> films) {
		this.films = films;
	}

	public void setShortHints(Map<Integer, ShortHint> shortHints) {
		this.shortHints = shortHints;
	}

	public void setPiankuImage(String piankuImage) {
		this.piankuImage = piankuImage;
	}

	public List<Advertisement> getVerticalAds() {
		return verticalAds;
	}

	public List<Asset> getAssets() {
		return assets;
	}

	public List<FilmInfo> getFilms() {
		return films;
	}
}
