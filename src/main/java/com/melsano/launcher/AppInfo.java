/*
 * Plain holder for one app entry: a display label, a package name that AppListAdapter uses to look
 * up the icon, and an action URI that has only a setter.
 */
package com.melsano.launcher;

public class AppInfo {
	
	private String label;
	private String packageName;
	private String actionUri;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setActionUri(String actionUri) {
		this.actionUri = actionUri;
	}
	
}
