/*
 * Shared by the stand-ins of the bank SDK's loggers (com.daldadex.logging, .log, .logger, .core,
 * .util), which cannot be had: turns a logger call's arguments into android.util.Log's tag,
 * message and throwable. Not the vendor's code.
 */
package stubs;

import android.util.Log;

public final class LogText {

    private LogText() {
    }

    /**
     * Writes one line at this level: with two or more texts the first is the tag, the rest the
     * message; a Throwable among the arguments goes with it.
     */
    public static void write(int level, String defaultTag, Object... args) {
        String tag = defaultTag;
        StringBuilder message = new StringBuilder();
        Throwable error = null;
        int texts = 0;
        if (args != null) {
            for (Object a : args) {
                if (!(a instanceof Throwable)) {
                    texts++;
                }
            }
            boolean first = texts > 1;
            for (Object a : args) {
                if (a instanceof Throwable) {
                    error = (Throwable) a;
                } else if (first) {
                    tag = String.valueOf(a);
                    first = false;
                } else {
                    message.append(message.length() > 0 ? " " : "").append(a);
                }
            }
        }
        if (error != null) {
            message.append(message.length() > 0 ? "\n" : "").append(Log.getStackTraceString(error));
        }
        Log.println(level, tag, message.toString());
    }
}
