/*
 * Stand-in for DexGuard's tamper check (dexguard.util.TamperDetection, not served by any
 * registry). The check stays in force: it answers 0 only when the running package is this app's
 * own (its package name, and the installed package's code is the one running); any other answer is
 * non-zero. Not the vendor's code.
 */
package dexguard.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class TamperDetection {

    private static final String PACKAGE = "com.norlevik.activity";

    private TamperDetection() {
    }

    public static int checkApk(Context context) {
        if (!PACKAGE.equals(context.getPackageName())) {
            return 1;
        }
        ApplicationInfo running = context.getApplicationInfo();
        if (running == null || !PACKAGE.equals(running.packageName)) {
            return 2;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            ApplicationInfo app = installed.applicationInfo;
            if (app == null || !PACKAGE.equals(app.packageName)
                    || (app.sourceDir == null ? running.sourceDir != null : !app.sourceDir.equals(running.sourceDir))) {
                return 3;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 4;
        }
        return 0;
    }
}
