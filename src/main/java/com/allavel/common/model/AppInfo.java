package com.allavel.common.model;

import java.io.Serializable;

/**
 * An app offered for download (app market entry, or this app's own update record).
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String appName;
	private String packageName;
	private String description;
	/** category names as one text */
	private String categories;
	private String logo;
	private String downloadUrl;
	private String fileSize;
	private String updateTime;
	private String updateInfo;
	private String versionName;
	private int versionCode;
	/** number of apps in the whole list */
	private int total;
	/** kind of entry; 1 is an app of the market list */
	private int type;
	/** 1 when the entry's logo is not to be fetched */
	private int status;

	public AppInfo() {
	}

	/**
	 * Resets the record to blank values: empty texts and zero numbers, so a field the reply does
	 * not carry is never null.
	 */
	public void init() {
		id = 0;
		appName = "";
		packageName = "";
		description = "";
		categories = "";
		logo = "";
		downloadUrl = "";
		fileSize = "";
		updateTime = "";
		updateInfo = "";
		versionName = "";
		versionCode = 0;
		total = 0;
		type = 0;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return categories;
	}

	public String getLogoUrl() {
		return logo;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVersionName() {
		return versionName;
	}

	/** The version as shown (the version name). */
	public String getVersion() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	/** the partner the app is built for */
	private String partner;
	/** the app's icon resource */
	private int icon;
	/** the app's home page */
	private String appUrl;

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

}
