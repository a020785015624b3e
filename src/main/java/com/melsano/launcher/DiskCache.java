/*
 * Picks a cache directory on construction: "temp" on external storage when it is mounted,
 * otherwise the app cache dir. It then maps each item id to a file named by the id's hash code, so
 * equal ids always share one file.
 */
package com.melsano.launcher;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {

	
	private static File cacheDir;

	public DiskCache(Context context){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(), "temp");
		else cacheDir = context.getCacheDir();
		if (!cacheDir.exists()) cacheDir.mkdirs();
	}
	
	public File getCacheFile(String itemId) {
		// cacheDir is static, so every instance uses the directory chosen by the most recently
		// constructed one.
		String imageName = String.valueOf(itemId.hashCode());
		return new File(cacheDir, imageName);
	}
}
