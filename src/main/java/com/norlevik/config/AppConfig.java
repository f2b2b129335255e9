/*
 * Holds app-wide static settings that other code reads and writes through static getters and
 * setters. These are the session key, the user agent, a MobileAdm object and an NSA code. Choices
 * that depend on the brand (home page key, brand name string, NSA prefix) are made at call time
 * through the ApplicationGeral singleton's isNorlevik, isCredicard and isHipercard checks. The
 * middleware base address comes from a system property, with a built-in default.
 */
package com.norlevik.config;

import com.norlevik.activity.R;
import com.norlevik.model.MobileAdm;
import com.norlevik.utils.ApplicationGeral;

public class AppConfig {

    public static final int[] authCodes;
    public static final Object pathPrefix;
    private static String nsaCode;
    private static String sessionKey;
    /**
     * Starts as the platform's http.agent property. If that property is unset it is null, and
     * String.format in setAppVersion then writes the text null.
     */
    private static String userAgent = System.getProperty("http.agent");
    private static MobileAdm mobileAdm;

    static {
        authCodes = new int[]{6000000, 6000001, 6000002, 6000003, 6000004, 6000006};
        pathPrefix = "Cartoes/";
    }

    public static String getHomePage() {
        if (ApplicationGeral.getInstance().isNorlevik()) {
            return "MINHAPAGINA";
        }
        return "DADOSCARTAO";
    }

    public static void setMobileAdm(MobileAdm mobileAdm) {
        AppConfig.mobileAdm = mobileAdm;
    }

    public static final void setAppVersion(String version) {
        // Each call puts a new prefix in front of the current value, so calling it twice nests two
        // prefixes. For example, project X and version 2.0 give AppX/Ver=2.0 followed by the old
        // agent.
        userAgent = String.format("App%s/Ver=%s %s", ApplicationGeral.getInstance().getProjectName(), version, userAgent);
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setSessionKey(String sessionKey) {
        AppConfig.sessionKey = sessionKey;
    }

    public static int getBrandNameRes() {
        // Credicard is checked before Hipercard, and any other brand gets the norlevik string.
        return ApplicationGeral.getInstance().isCredicard() ? R.string.credicard :
                (ApplicationGeral.getInstance().isHipercard() ? R.string.hipercard : R.string.norlevik);
    }

    /**
     * Throws on a null or empty code, because replace and substring(0, 1) need a character. The
     * brand must already be known, because the prefix is picked from it.
     */
    public static void setNsaCode(String nsaCode) {
        String nsaParts;
        // Dots are stripped first, so 12.34 and 1234 give the same result.
        nsaCode = nsaCode.replace(".", "");
        if (nsaCode.length() == 4) {
            nsaParts = nsaCode.substring(0, 2) + "." + nsaCode.substring(2);
        } else if (nsaCode.length() == 3) {
            nsaParts = "0" + nsaCode.substring(0, 1) + "." + nsaCode.substring(1);
        } else {
            // Any other length gets a leading 0 and a trailing 0. For example, 12 becomes 01.20
            // and 12345 becomes 01.23450.
            nsaParts = "0" + nsaCode.substring(0, 1) + "." + nsaCode.substring(1) + "0";
        }
        // These checks are independent. If no brand matches, the old value stays. If more than one
        // matches, the last one (Hipercard) wins.
        if (ApplicationGeral.getInstance().isNorlevik()) {
            AppConfig.nsaCode = "NSAIC-" + nsaParts;
        }
        if (ApplicationGeral.getInstance().isCredicard()) {
            AppConfig.nsaCode = "NSACC-" + nsaParts;
        }
        if (ApplicationGeral.getInstance().isHipercard()) {
            AppConfig.nsaCode = "NSAHC-" + nsaParts;
        }
    }

    public static String getEmptyString() {
        return "";
    }

    /** The pSv field of the service bodies, always empty. */
    public static String getPsv() {
        return getEmptyString();
    }

    public static String getServiceUrl() {
        // Reads the same property and default as getMiddlewareUrl, so setting that property
        // changes both.
        return System.getProperty("norlevik.middleware.url", "https://ww70.cards.example/pcms/middleware.svc/");
    }

    public static String getMiddlewareUrl() {
        return System.getProperty("norlevik.middleware.url", "https://ww70.cards.example/pcms/middleware.svc/");
    }

    public static String getNsaCode() {
        return AppConfig.nsaCode;
    }

    public static MobileAdm getMobileAdm() {
        return mobileAdm;
    }
}
