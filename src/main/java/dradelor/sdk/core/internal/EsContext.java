/*
 * Process-wide SDK state held in a lazily created singleton. init stores the application, channel,
 * an image loader, an API provider and a fresh random client id, and the getters hand these to the
 * rest of the SDK. Before init, only the main-thread handler, Gson and the custom server hold
 * anything usable, and isInitNotOk reports that case. Calling init again replaces the provider
 * with a new empty controller list and issues a new client id.
 */
package dradelor.sdk.core.internal;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sunrain.toolkit.utils.Utils;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EsContext {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private Context mContext;
    private String mClientId;
    private String mAppChannel;
    private String mCustomServer;
    private HippyImageLoader mImageLoader;
    private HippyAPIProvider mApiProvider;

    public void init(Application app, String channel) {
        Utils.init(app);
        mContext = app;
        mAppChannel = channel;
        mImageLoader = new HippyImageLoader() {
        };
        // The provider lambda closes over this one list and returns it on every getControllers
        // call, so controllers the component helper adds to it persist until the next init.
        List<HippyViewController> controllers = new ArrayList<>();
        mApiProvider = () -> controllers;
        // A new random UUID is made for each init, so the id differs on every process start.
        mClientId = UUID.randomUUID().toString();
    }

    public Context getContext() {
        return mContext;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Builds a fresh map on each call, so callers may change it; client_id is null before init.
     */
    public Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("client_id", mClientId);
        info.put("device_name", getDeviceName());
        return info;
    }

    public String getAppChannel() {
        return mAppChannel;
    }

    public Gson getGson() {
        return mGson;
    }

    public void setCustomServer(String server) {
        mCustomServer = server;
    }

    public String getCustomServer() {
        return mCustomServer;
    }

    /**
     * Stays true until init has stored both the context and the client id.
     */
    public boolean isInitNotOk() {
        return mContext == null || TextUtils.isEmpty(mClientId);
    }

    public void postDelay(Runnable runnable, long delay) {
        mMainHandler.postDelayed(runnable, delay);
    }

    public HippyImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Returned as Object; callers cast it to HippyAPIProvider, as the component helper does.
     */
    public Object getApiProvider() {
        return mApiProvider;
    }

    public static EsContext get() {
        return EsContextHolder.INSTANCE;
    }

    private EsContext() {
    }

    private static final class EsContextHolder {
        private final static EsContext INSTANCE = new EsContext();
    }
}
