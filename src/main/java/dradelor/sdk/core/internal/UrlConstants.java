/*
 * Builds API URLs from the custom server in the shared context and falls back to an empty base, so
 * with no server set getAppInfoApi returns just /api/es/info.
 */
package dradelor.sdk.core.internal;

import android.text.TextUtils;

public class UrlConstants {
    public static String getBaseUrl() {
        String server = EsContext.get().getCustomServer();
        return TextUtils.isEmpty(server) ? "" : server;
    }

    public static String getAppInfoApi() {
        return getBaseUrl() + "/api/es/info";
    }
}
