/*
 * Abstracts one script engine instance for a page: starting the engine, building a root view from
 * script, sending UI and native events, handling back presses, and passing on the host's resume,
 * pause and destroy.
 */
package dradelor.sdk.core.ui;

import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyMap;

public interface IHippyManager {
    HippyEngineContext getContext();

    void initEngine(HippyEngine.EngineListener listener);

    HippyRootView makeHippyView(HippyMap props, HippyEngine.ModuleListener listener);

    void sendUIEvent(int id, String event, Object params);

    void sendNativeEvent(String event, Object params);

    boolean onBackPressed(HippyEngine.BackPressHandler handler);

    void onResume();

    void onPause();

    void onDestroy();
}
