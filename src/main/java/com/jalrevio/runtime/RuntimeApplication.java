/*
 * Initialises the SDK's shared context with the application and the channel from the build config,
 * then registers the debug receiver, both before any activity is created.
 */
package com.jalrevio.runtime;

import android.app.Application;

import com.jalrevio.runtime.debug.DebugReceiver;
import com.jalrevio.runtime.utils.BuildWrapper;

import dradelor.sdk.core.EsManager;

public class RuntimeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        EsManager.get().init(this, BuildWrapper.get().getSdkChannel());
        DebugReceiver.register(this);
    }
}
