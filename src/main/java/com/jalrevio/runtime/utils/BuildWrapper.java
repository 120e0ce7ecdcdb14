/*
 * Returns fixed settings for this debug build through a singleton: a DEBUG channel, the
 * LOCAL_DEBUG load type, debug use on, an empty code URI, and both isEnableFiner and
 * autoKillInBackground false.
 */
package com.jalrevio.runtime.utils;

import dradelor.sdk.core.LoadType;

/**
 * <br/>功能简述: 编译配置
 */
public class BuildWrapper {
    public String getEsAppPkg() {
        return "es.debug.app";
    }

    public String getSdkChannel() {
        return "DEBUG";
    }

    public LoadType getLoadType() {
        return LoadType.LOCAL_DEBUG;
    }

    public boolean isUseDebug() {
        return true;
    }

    public String getVueCodeLoadUri() {
        return "";
    }

    public boolean isEnableFiner() {
        return false;
    }

    public boolean autoKillInBackground() {
        return false;
    }

    /**
     * The holder class is loaded only on the first call to get, so the JVM creates INSTANCE lazily
     * and exactly once without explicit locking.
     */
    public static BuildWrapper get() {
        return BuildWrapperHolder.INSTANCE;
    }

    private BuildWrapper() {
    }

    private static final class BuildWrapperHolder {
        private final static BuildWrapper INSTANCE = new BuildWrapper();
    }
}
