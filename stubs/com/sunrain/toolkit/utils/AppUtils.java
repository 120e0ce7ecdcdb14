// Stand-in for the toolkit com.sunrain.toolkit (served by no registry): the members the project calls.
package com.sunrain.toolkit.utils;

import android.content.pm.PackageManager;

public final class AppUtils {
    public static String getAppName() {
        PackageManager pm = Utils.getApp().getPackageManager();
        return Utils.getApp().getApplicationInfo().loadLabel(pm).toString();
    }

    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
