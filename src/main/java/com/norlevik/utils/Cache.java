package com.norlevik.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The service replies kept for the session (keyed by service and request values), and the image
 * files kept on disk.
 */
public class Cache {

	private static final Map<String, String> respostas = new HashMap<String, String>();

	private static String key(Object... keys) {
		return Arrays.deepToString(keys);
	}

	/** The reply stored under the same keys, or null. */
	public static synchronized String get(Object... keys) {
		return respostas.get(key(keys));
	}

	public static synchronized void put(String result, Object... keys) {
		respostas.put(key(keys), result);
	}

	/** Forgets every stored reply (at logout and session end). */
	public static synchronized void clearAll() {
		respostas.clear();
	}

	/** The bytes stored for url, or null. */
	public static byte[] getFile(String url, Context context) {
		File file = new FileCache(context).getFile(url);
		if (!file.exists()) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
			} finally {
				in.close();
			}
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	public static void putFile(String url, byte[] data, Context context) {
		try {
			FileOutputStream out = new FileOutputStream(new FileCache(context).getFile(url));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// the file stays uncached
		}
	}
}
