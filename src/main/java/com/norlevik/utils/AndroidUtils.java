/*
 * Device helpers: clipboard copy, check whether a package is installed, network state, and opening
 * an app's Play Store page.
 */
package com.norlevik.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Device helpers: clipboard, installed apps, network, Play Store.
 */
public class AndroidUtils {

	public static void copyToClipBoard(String text, String label, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
	}

	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			// Flags 0 ask for no extra package data; only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name reads as not installed.
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Needs a connected active network; one that exists but is not connected gives false.
		return info != null && info.isConnected();
	}

	/** Opens the app's page in the Play Store app, or on the web without it. */
	public static void openAppInPlayStore(String packageName, Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
