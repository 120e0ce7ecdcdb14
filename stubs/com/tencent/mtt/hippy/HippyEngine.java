// Stand-in for the Hippy UI library's engine (a TV variant no registry serves): it runs no JavaScript and
// draws nothing. It checks what it was given (the debug server, the core JS file) and logs what it receives.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.util.Log;

import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.common.HippyJsException;
import com.tencent.mtt.hippy.common.HippyMap;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class HippyEngine {
    private static final String TAG = "HippyEngine";

    private final EngineInitParams mParams;
    private final HippyEngineContext mEngineContext = new HippyEngineContext() {
    };

    private HippyEngine(EngineInitParams params) {
        mParams = params;
    }

    public static HippyEngine create(EngineInitParams params) {
        return new HippyEngine(params);
    }

    public void initEngine(EngineListener listener) {
        if (mParams.debugMode) {
            String host = mParams.debugServerHost;
            int split = host.lastIndexOf(':');
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host.substring(0, split), Integer.parseInt(host.substring(split + 1))), 2000);
            } catch (Exception e) {
                listener.onInitialized(EngineInitStatus.STATUS_ERR_DEVSERVER, "debug server " + host + ": " + e.getMessage());
                return;
            }
        } else if (!coreJsExists()) {
            listener.onInitialized(EngineInitStatus.STATUS_ERR_BUNDLE, "core js not found");
            return;
        }
        listener.onInitialized(EngineInitStatus.STATUS_OK, null);
    }

    private boolean coreJsExists() {
        if (mParams.coreJSAssetsPath != null) {
            try (InputStream in = mParams.context.getAssets().open(mParams.coreJSAssetsPath)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return mParams.coreJSFilePath != null && new File(mParams.coreJSFilePath).isFile();
    }

    public HippyEngineContext getEngineContext() {
        return mEngineContext;
    }

    /**
     * Reports STATUS_OK at once without looking at the path, so a missing module file still
     * renders here; the Hippy library's engine runs that bundle and can report a failure.
     */
    public HippyRootView loadModule(ModuleLoadParams params, ModuleListener listener) {
        HippyRootView rootView = new HippyRootView(params.context, params.jsParams);
        String path = params.jsFilePath != null ? params.jsFilePath : params.jsAssetsPath;
        Log.i(TAG, "loadModule " + params.componentName + " " + path + " " + params.jsParams);
        listener.onLoadCompleted(ModuleLoadStatus.STATUS_OK, null, rootView);
        return rootView;
    }

    public void sendUIEvent(int id, String event, Object params) {
        Log.i(TAG, "sendUIEvent " + id + " " + event + " " + params);
    }

    public void sendEvent(String event, Object params) {
        Log.i(TAG, "sendEvent " + event + " " + params);
    }

    /**
     * Always returns false and never calls the handler, so every back press falls to the caller;
     * the Hippy library's engine first offers it to the JS app.
     */
    public boolean onBackPressed(BackPressHandler handler) {
        Log.i(TAG, "onBackPressed");
        return false;
    }

    public void onEngineResume() {
        Log.i(TAG, "onEngineResume");
    }

    public void onEnginePause() {
        Log.i(TAG, "onEnginePause");
    }

    public void destroyEngine() {
        Log.i(TAG, "destroyEngine");
    }

    public enum EngineInitStatus {
        STATUS_OK(0),
        STATUS_ERR_BUNDLE(-101),
        STATUS_ERR_DEVSERVER(-102);

        private final int mValue;

        EngineInitStatus(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    public enum ModuleLoadStatus {
        STATUS_OK
    }

    public interface EngineListener {
        void onInitialized(EngineInitStatus statusCode, String msg);
    }

    public interface ModuleListener {
        void onLoadCompleted(ModuleLoadStatus statusCode, String msg, HippyRootView hippyRootView);

        boolean onJsException(HippyJsException exception);
    }

    public interface BackPressHandler {
        void handleBackPress();
    }

    public static class EngineInitParams {
        public Context context;
        public boolean debugMode;
        public String debugServerHost;
        public String coreJSAssetsPath;
        public String coreJSFilePath;
        public HippyImageLoader imageLoader;
        public boolean enableLog;
        public List<HippyAPIProvider> providers;
        public int groupId;
    }

    public static class ModuleLoadParams {
        public Context context;
        public String componentName;
        public String jsAssetsPath;
        public String jsFilePath;
        public HippyMap jsParams;
    }
}
