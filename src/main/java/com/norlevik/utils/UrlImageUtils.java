package com.norlevik.utils;

/**
 * Image addresses built from names that come from the server.
 */
public class UrlImageUtils {

	/** Card image names may hold spaces: they are encoded so the address can be fetched. */
	public static String getUrl(String url) {
		return url == null ? null : url.trim().replace(" ", "%20");
	}
}
