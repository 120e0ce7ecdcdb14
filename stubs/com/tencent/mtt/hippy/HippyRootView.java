// Stand-in for the Hippy UI library (a TV variant no registry serves): it runs no JavaScript and draws nothing.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.hippy.common.HippyMap;

public class HippyRootView extends FrameLayout {
    private final HippyMap mLaunchParams;

    public HippyRootView(Context context, HippyMap launchParams) {
        super(context);
        mLaunchParams = launchParams;
    }

    public HippyMap getLaunchParams() {
        return mLaunchParams;
    }
}
