// Stand-in for the toolkit com.sunrain.toolkit (served by no registry): the members the project calls.
package com.sunrain.toolkit.utils;

import android.app.Application;
import android.util.DisplayMetrics;

public final class ScreenAdapterUtil {
    public static void setCustomDensityFixedWidth(DisplayMetrics metrics, Application app, float designWidth) {
        DisplayMetrics appMetrics = app.getResources().getDisplayMetrics();
        float density = metrics.widthPixels / designWidth;
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        for (DisplayMetrics target : new DisplayMetrics[]{metrics, appMetrics}) {
            target.density = density;
            target.scaledDensity = density * fontScale;
            target.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
        }
    }
}
