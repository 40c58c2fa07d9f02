package com.allavel.common.model;

/**
 * A notice of the live (KSMV) service with the period it is shown in.
 */
public class KsmvNotice {

	private long id;
	private String title;
	private String content;
	private String createTime;
	private String updateTime;
	/** start of the display period */
	private int beginTime;
	/** end of the display period */
	private int endTime;
	/** the display time as text */
	private String displayTime;

	public KsmvNotice() {
	}

	/**
	 * Text as it is shown: null becomes "" and surrounding blanks are dropped.
	 */
	public static String formatText(String text) {
		return text == null ? "" : text.trim();
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public String getContent() {
		return content;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/** Start of the display period, in seconds since 1970. */
	public int getBeginTime() {
		return beginTime;
	}
}
