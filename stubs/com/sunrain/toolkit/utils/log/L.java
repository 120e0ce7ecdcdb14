// Stand-in for the toolkit com.sunrain.toolkit (served by no registry): the members the project calls.
package com.sunrain.toolkit.utils.log;

import android.util.Log;

public final class L {
    private static final String TAG = "L";
    public static boolean DEBUG;

    public static void logD(String msg) {
        if (DEBUG) Log.d(TAG, msg);
    }

    public static void logI(String msg) {
        if (DEBUG) Log.i(TAG, msg);
    }

    public static void logW(String msg) {
        if (DEBUG) Log.w(TAG, msg);
    }

    public static void logDF(String msg) {
        Log.d(TAG, msg);
    }

    public static void logIF(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWF(String msg) {
        Log.w(TAG, msg);
    }

    public static void logEF(String msg) {
        Log.e(TAG, msg);
    }
}
