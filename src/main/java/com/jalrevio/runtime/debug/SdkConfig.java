/*
 * Process-wide singleton that keeps debug settings in a private SharedPreferences file: the API
 * host override and the local debug server host. The preferences object is held through a
 * SoftReference and reopened from the application context whenever it has been collected. Writes
 * use apply, so later reads see a new value at once while the disk write finishes asynchronously.
 */
package com.jalrevio.runtime.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.sunrain.toolkit.utils.Utils;

import java.lang.ref.SoftReference;

public class SdkConfig {

    /**
     * The garbage collector may clear this under memory pressure; getSp then opens the preferences
     * again.
     */
    private SoftReference<SharedPreferences> mSpRef;

    private SharedPreferences getSp(Context context) {
        if (mSpRef != null) {
            SharedPreferences sp = mSpRef.get();
            if (sp != null) {
                return sp;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("dradelor_debug", Context.MODE_PRIVATE);
        mSpRef = new SoftReference<>(sp);
        return sp;
    }

    //设置debug下的api地址
    public void setApiHost(String host) {
        putString("d_api", host);
    }

    public String getApiHost() {
        return getString("d_api", null);
    }

    private void putString(String key, String value) {
        // Always uses the application context from Utils.getApp(), never a caller's context.
        getSp(Utils.getApp()).edit().putString(key, value).apply();
    }

    private String getString(String key, String def) {
        return getSp(Utils.getApp()).getString(key, def);
    }

    //设置local debug地址
    public void setLocalDebugServer(String host) {
        putString("d_local_server", host);
    }

    public String getLocalDebugServer() {
        String host = getString("d_local_server", null);
        // Only a missing key falls back to the built-in default; a stored empty string is returned
        // unchanged.
        if (host == null) {
            host = "192.168.7.74";
        }
        return host;
    }


    public static SdkConfig get() {
        return SdkConfigHolder.INSTANCE;
    }

    private SdkConfig() {
    }

    /**
     * The holder creates INSTANCE lazily on the first get(), and JVM class initialisation makes
     * that creation thread-safe.
     */
    private static final class SdkConfigHolder {
        private final static SdkConfig INSTANCE = new SdkConfig();
    }
}
