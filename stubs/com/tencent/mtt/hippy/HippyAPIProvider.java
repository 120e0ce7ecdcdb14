// Stand-in for the Hippy UI library (a TV variant no registry serves): it runs no JavaScript and draws nothing.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.List;

public interface HippyAPIProvider {
    List<HippyViewController> getControllers();
}
