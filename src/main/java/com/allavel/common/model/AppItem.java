package com.allavel.common.model;

import android.graphics.drawable.Drawable;

/**
 * An app of the home app lists: an installed app (type 1) with its icon, or one with a bundled
 * icon (types 0, 2, 3) or an icon URL.
 */
public class AppItem {

	/** the app's package name */
	private final String id;
	private final String name;
	private final int type;
	private final int iconResId;
	private final String iconUrl;
	private final Drawable iconDrawable;
	/** 1 when chosen for the home list, else 0 */
	private int selectState;

	public AppItem(String id, String name, int type, int iconResId, String iconUrl, Drawable iconDrawable,
			int selectState) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.iconResId = iconResId;
		this.iconUrl = iconUrl;
		this.iconDrawable = iconDrawable;
		this.selectState = selectState;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	/** The bundled icon of types 0, 2 and 3. */
	public int getIconResId() {
		return iconResId;
	}

	/** The icon's URL, for an app without a drawable. */
	public String getIconUrl() {
		return iconUrl;
	}

	public int getSelectState() {
		return selectState;
	}

	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}
}
