/*
 * Serializable settings for launching one ES app, filled through chained setters and carried as an
 * activity extra. The load type drives the three is-checks, and each check matches exactly one
 * type, so REMOTE makes all three false.
 */
package dradelor.sdk.core;

import dradelor.sdk.support.args.EsMap;

import java.io.Serializable;

public class EsData implements Serializable {
    private String mEsPackage;
    private String mEsVersion;
    /**
     * REMOTE unless setLoadType is called, so a fresh instance answers false to isDebug,
     * isUseAssets and isUseCustomPath.
     */
    private LoadType mLoadType = LoadType.REMOTE;
    private String mDebugServer;
    /**
     * Must hold only serializable values, because the whole object is written into an Intent
     * extra.
     */
    private EsMap mExp;
    private String mAppDownloadUrl;
    private String mAppMd5;
    private boolean mUseEncrypt;

    public EsData setAppPackage(String esPackage) {
        mEsPackage = esPackage;
        return this;
    }

    public String getEsPackage() {
        return mEsPackage;
    }

    public String getEsVersion() {
        return mEsVersion;
    }

    public EsData setLoadType(LoadType loadType) {
        mLoadType = loadType;
        return this;
    }

    public EsData setDebugServer(String debugServer) {
        mDebugServer = debugServer;
        return this;
    }

    public String getDebugServer() {
        return mDebugServer;
    }

    public EsData setExp(EsMap exp) {
        mExp = exp;
        return this;
    }

    /**
     * Returns the same map that setExp stores, despite the different name.
     */
    public EsMap getArgs() {
        return mExp;
    }

    public EsData setAppDownloadUrl(String url) {
        mAppDownloadUrl = url;
        return this;
    }

    public String getAppDownloadUrl() {
        return mAppDownloadUrl;
    }

    public EsData setAppMd5(String md5) {
        mAppMd5 = md5;
        return this;
    }

    public String getAppMd5() {
        return mAppMd5;
    }

    public EsData setUseEncrypt(boolean useEncrypt) {
        mUseEncrypt = useEncrypt;
        return this;
    }

    public boolean isUseEncrypt() {
        return mUseEncrypt;
    }

    public boolean isDebug() {
        return mLoadType == LoadType.LOCAL_DEBUG;
    }

    public boolean isUseAssets() {
        return mLoadType == LoadType.ASSETS;
    }

    public boolean isUseCustomPath() {
        return mLoadType == LoadType.CUSTOM_PATH;
    }

    @Override
    public String toString() {
        // Prints every field as stored; unset fields appear as the text null.
        return "EsData{pkg=" + mEsPackage + ", ver=" + mEsVersion + ", type=" + mLoadType
                + ", debugServer=" + mDebugServer + ", url=" + mAppDownloadUrl + ", md5=" + mAppMd5
                + ", encrypt=" + mUseEncrypt + ", exp=" + mExp + "}";
    }
}
