package com.allavel.common.model;

/**
 * A ranking list (专题/榜单) with its images.
 */
public class FilmInfo {

	private String filmId;
	private String filmName;
	/** description */
	private String filmDes;
	/** image URL */
	private String filmImg;
	/** large image URL */
	private String filmBigImg;
	/** whether the list is shown on top */
	private String isShowTop;
	/** number of entries */
	private String sum;

	public FilmInfo() {
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public void setFilmDes(String filmDes) {
		this.filmDes = filmDes;
	}

	public void setFilmImg(String filmImg) {
		this.filmImg = filmImg;
	}

	public void setFilmBigImg(String filmBigImg) {
		this.filmBigImg = filmBigImg;
	}

	public void setIsShowTop(String isShowTop) {
		this.isShowTop = isShowTop;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getFilmName() {
		return filmName;
	}

	public String getFilmImg() {
		return filmImg;
	}

	public String getFilmId() {
		return filmId;
	}
}
