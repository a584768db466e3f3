/*
 * Static logging wrappers around android.util.Log that print only while the process-wide enabled
 * flag is on and the message is non-empty. The overloads without a tag log under the empty tag.
 * debugChunked splits long text into slices so that each Log.d call stays under logcat's per-entry
 * size limit. The constructor throws, so the class is used only through its static methods.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {

    public static final String EMPTY_TAG = "";
    /**
     * Defaults to false, so nothing is logged until setEnabled(true) is called.
     */
    public static boolean enabled;

    public DebugLog() { throw new IllegalStateException("you can't instantiate me!"); }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void debug(String message) {
        debug(EMPTY_TAG, message);
    }

    public static void debug(String tag, String message) {
        if (enabled && !TextUtils.isEmpty(message)) {
            Log.d(tag, message);
        }
    }

    public static void warn(String message) {
        warn(EMPTY_TAG, message);
    }

    public static void warn(String tag, String message) {
        if (enabled && !TextUtils.isEmpty(message)) {
            Log.w(tag, message);
        }
    }

    public static void debugChunked(String logString) {
        debugChunked(EMPTY_TAG, logString);
    }

    /**
     * Trims the text and logs it in slices of 3500 characters, below logcat's limit of roughly 4
     * KB per entry. For example, 8000 characters are logged as three entries: 0–3500, 3500–7000
     * and 7000–8000.
     */
    public static void debugChunked(String tag, String logString) {
        if (enabled && !TextUtils.isEmpty(logString)) {
            logString = logString.trim();
            int maxLength = 3500;

            for (int startOfSubstring = 0; startOfSubstring < logString.length();
                 startOfSubstring = startOfSubstring + maxLength) {
                String currentSubstring;

                // When the rest fits in one slice, substring(start) takes it all, avoiding an end
                // index past the string's length.
                if (logString.length() <= startOfSubstring + maxLength) {
                    currentSubstring = logString.substring(startOfSubstring);
                } else {
                    currentSubstring = logString.substring(startOfSubstring, startOfSubstring + maxLength);
                }

                // Each slice is trimmed again, so whitespace at slice boundaries does not appear
                // in the log.
                Log.d(tag, currentSubstring.trim());
            }
        }
    }
}
