/*
 * Listens for package-scoped debug broadcasts. register adds one receiver for both actions and
 * reapplies any API host saved in SdkConfig, so a host switched earlier is used again after a
 * restart. A change-host broadcast saves the "host" extra and applies it to EsContext at once.
 * onReceive catches and prints every exception, so a malformed broadcast cannot crash the app.
 */
package com.jalrevio.runtime.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Base64;

import com.sunrain.toolkit.utils.ToastUtils;
import com.sunrain.toolkit.utils.log.L;

import dradelor.sdk.core.internal.EsContext;

import org.json.JSONObject;

public class DebugReceiver extends BroadcastReceiver {

    //修改API地址
    private static final String ACTION_CHANGE_HOST = ".ACTION_CHANGE_API_HOST";
    /**
     * Both actions are suffixes: register prepends the package name, and onReceive matches with
     * endsWith.
     */
    private static final String ACTION_TEST_PROTOCOL = ".ACTION_TEST_PROTOCOL";

    public static void register(Context context) {
        String pkg = context.getPackageName();
        IntentFilter filter = new IntentFilter();
        filter.addAction(pkg + ACTION_CHANGE_HOST);
        filter.addAction(pkg + ACTION_TEST_PROTOCOL);
        context.registerReceiver(new DebugReceiver(), filter);

        //恢复已保存的API地址
        String apiHost = SdkConfig.get().getApiHost();
        if (!TextUtils.isEmpty(apiHost)) {
            EsContext.get().setCustomServer(apiHost);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.endsWith(ACTION_CHANGE_HOST)) {
                String host = intent.getStringExtra("host");
                // A broadcast without the "host" extra stores null, which clears the saved host,
                // and also passes null to setCustomServer.
                SdkConfig.get().setApiHost(host);
                ToastUtils.showShort("切换host成功");
                EsContext.get().setCustomServer(host);
            } else if (action.endsWith(ACTION_TEST_PROTOCOL)) {
                parseProtocolIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseProtocolIntent(Intent intent) throws Exception {
        String dataStr = intent.getStringExtra("data");
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }

        String base64Decode = new String(Base64.decode(dataStr, Base64.URL_SAFE));

        new JSONObject(base64Decode);
        if (!L.DEBUG) {
            L.logWF("拒绝！");
        }
    }
}
