package app.util;

import android.util.Log;

public class LogUtil {

    /** Logs the message followed by its detail as a warning under the tag. */
    public static void warn(String message, String detail, String tag) {
        Log.w(tag, message + detail);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
