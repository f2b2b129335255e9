package com.norlevik.utils;

import android.content.Context;

import java.io.File;

/**
 * Files kept in the app's cache folder.
 */
public class FileCache {

	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "files");
		cacheDir.mkdirs();
	}

	/** The file for a url: its name is the url's hash (no url: a name that no url's hash gives, never written). */
	public File getFile(String url) {
		return new File(cacheDir, url == null ? "null" : String.valueOf(url.hashCode()));
	}

	/** The file under that name, as given. */
	public File getCleanFile(String name) {
		return new File(cacheDir, name);
	}
}
