/*
 * Holder of one list row that is set once: an icon resource id and two strings, which
 * MoreAppsAdapter reads back.
 */
package com.melsano.launcher;

/**
 * One row of the more-apps list: its icon and its two texts.
 */
public class ItemBean {

	private int icon;
	private String title;
	private String text;

	public ItemBean(int icon, String title, String text) {
		this.icon = icon;
		this.title = title;
		this.text = text;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
