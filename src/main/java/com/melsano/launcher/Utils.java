/*
 * Reports whether a package with exactly the given name is on the device by scanning the installed
 * list. GET_UNINSTALLED_PACKAGES widens that list to apps removed with their data kept.
 */
package com.melsano.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Utils {
	public static boolean isPackageInstalled(String packagename, Context context) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(packagename)){
				return true;
			}
		}
		return false;
	}
}
