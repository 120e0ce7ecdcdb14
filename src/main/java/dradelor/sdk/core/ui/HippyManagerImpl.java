/*
 * Wraps one Hippy engine behind IHippyManager. A Builder gathers the context, script locations,
 * debug and logging flags, image loader and API providers, and build creates the engine at once
 * from them. Callers start the engine with initEngine and then call makeHippyView to load the
 * configured component and page script into a root view; the remaining methods forward events and
 * lifecycle calls to the engine. Both the core and the page script are read from assets or from
 * files, chosen by their resource type, and names are resolved against baseDir when one is set.
 */
package dradelor.sdk.core.ui;

import android.content.Context;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.common.HippyMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HippyManagerImpl implements IHippyManager {
    // 资源类型: assets路径
    public static final int RES_TYPE_ASSETS = 0;

    /**
     * Kept so makeHippyView can read the component name and page script settings after
     * construction.
     */
    private final Builder mBuilder;
    private final HippyEngine mEngine;

    private HippyManagerImpl(Builder builder) {
        mBuilder = builder;
        HippyEngine.EngineInitParams params = new HippyEngine.EngineInitParams();
        params.context = builder.context;
        params.debugMode = builder.debugMode;
        params.debugServerHost = builder.debugServer;
        // Exactly one of the two core script fields is set; e.g. type 0, name core.js and baseDir
        // /data/x give coreJSAssetsPath /data/x/core.js.
        if (builder.coreJsType == RES_TYPE_ASSETS) {
            params.coreJSAssetsPath = builder.path(builder.coreJsPath);
        } else {
            params.coreJSFilePath = builder.path(builder.coreJsPath);
        }
        params.imageLoader = builder.imageLoader;
        params.enableLog = builder.enableLog;
        params.providers = builder.providers;
        params.groupId = builder.groupId;
        // The engine exists from construction onward but only starts working once initEngine is
        // called.
        mEngine = HippyEngine.create(params);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public HippyEngineContext getContext() {
        return mEngine.getEngineContext();
    }

    @Override
    public void initEngine(HippyEngine.EngineListener listener) {
        mEngine.initEngine(listener);
    }

    @Override
    public HippyRootView makeHippyView(HippyMap props, HippyEngine.ModuleListener listener) {
        HippyEngine.ModuleLoadParams params = new HippyEngine.ModuleLoadParams();
        params.context = mBuilder.context;
        params.componentName = mBuilder.componentName;
        if (mBuilder.loadJsType == RES_TYPE_ASSETS) {
            params.jsAssetsPath = mBuilder.path(mBuilder.loadJsPath);
        } else {
            params.jsFilePath = mBuilder.path(mBuilder.loadJsPath);
        }
        params.jsParams = props;
        return mEngine.loadModule(params, listener);
    }

    @Override
    public void sendUIEvent(int id, String event, Object params) {
        mEngine.sendUIEvent(id, event, params);
    }

    @Override
    public void sendNativeEvent(String event, Object params) {
        mEngine.sendEvent(event, params);
    }

    @Override
    public boolean onBackPressed(HippyEngine.BackPressHandler handler) {
        return mEngine.onBackPressed(handler);
    }

    @Override
    public void onResume() {
        mEngine.onEngineResume();
    }

    @Override
    public void onPause() {
        mEngine.onEnginePause();
    }

    @Override
    public void onDestroy() {
        mEngine.destroyEngine();
    }

    /**
     * Fields keep Java defaults until set: type 0 means assets, groupId is 0, debug and logging
     * are off, there are no providers, and a null baseDir leaves names as given.
     */
    public static class Builder {
        private final Context context;
        private final List<HippyAPIProvider> providers = new ArrayList<>();
        private String componentName;
        private File baseDir;
        private int coreJsType;
        private String coreJsPath;
        private int loadJsType;
        private String loadJsPath;
        private int groupId;
        private boolean debugMode;
        /**
         * Used only as the engine's debugServerHost.
         */
        private String debugServer;
        private HippyImageLoader imageLoader;
        private boolean enableLog;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder componentName(String name) {
            componentName = name;
            return this;
        }

        public Builder baseDir(File dir) {
            baseDir = dir;
            return this;
        }

        public Builder coreJsPath(int resType, String path) {
            coreJsType = resType;
            coreJsPath = path;
            return this;
        }

        public Builder loadJsFilePath(int resType, String path) {
            loadJsType = resType;
            loadJsPath = path;
            return this;
        }

        public Builder setGroupId(int id) {
            groupId = id;
            return this;
        }

        public Builder debugMode(boolean debug, String server) {
            debugMode = debug;
            debugServer = server;
            return this;
        }

        public Builder imageLoader(HippyImageLoader loader) {
            imageLoader = loader;
            return this;
        }

        public Builder enableLog(boolean enable) {
            enableLog = enable;
            return this;
        }

        public Builder registerProvider(HippyAPIProvider provider) {
            providers.add(provider);
            return this;
        }

        public HippyManagerImpl build() {
            return new HippyManagerImpl(this);
        }

        /**
         * E.g. baseDir /files/es and name index.js give /files/es/index.js; with no baseDir the
         * name is used as is.
         */
        private String path(String name) {
            return baseDir == null ? name : new File(baseDir, name).getPath();
        }
    }
}
