// Stand-in for the logging helper of an unpublished library, which no registry serves. It writes
// the message to Android's log under the tag, and nothing more.
package com.libdialog.dialograte.methor;

import android.util.Log;

public class UtilLogApps {
    public static void log_e(String tag, String message) {
        Log.e(tag, message);
    }
}
