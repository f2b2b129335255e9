package com.norlevik.activity;

import android.app.Activity;

import dexguard.util.TamperDetection;

/**
 * Classe que eleva o nível de proteção do APK usando DexGuard
 *
 */
public class ApkIntegrityGuard {

	/**
	 * Encerra a activity e o processo caso o APK tenha sido modificado
	 */
	public static void enforceApkIntegrity(Activity activity) {
		// Any nonzero result counts as tampering. The process exits right after finish, with
		// status 0.
		if(TamperDetection.checkApk(activity) != 0) {
			activity.finish();
			System.exit(0);
		}
	}

}
