/*
 * Drives the main debug screen. onCreate registers this object for the package-scoped
 * change-debug-server broadcast, loads the saved local debug server host and fills the view with
 * app and device details. Each broadcast replaces the host, saves it through SdkConfig and redraws
 * the details. While a host is set, a background WebSocket probe reports whether the debug proxy
 * answers, and startDebugActivity passes that host to EsManager to load code in local debug mode.
 * onDestroy undoes onCreate and drops the view, after which pending redraws and probe callbacks
 * change nothing on screen.
 */
package com.jalrevio.runtime.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.jalrevio.runtime.debug.SdkConfig;
import com.jalrevio.runtime.utils.BuildWrapper;
import com.sunrain.toolkit.utils.AppUtils;
import com.sunrain.toolkit.utils.NetworkUtils;
import com.sunrain.toolkit.utils.ToastUtils;
import com.sunrain.toolkit.utils.log.L;
import com.sunrain.toolkit.utils.thread.Executors;

import dradelor.sdk.core.EsData;
import dradelor.sdk.core.EsManager;
import dradelor.sdk.core.LoadType;
import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.support.args.EsMap;
import dradelor.sdk.support.websocket.IEsWebSocketModule;
import dradelor.sdk.support.websocket.WebSocketImpl;

import java.util.Locale;
import java.util.UUID;

public class MainActivityModel extends BroadcastReceiver implements MainContract.Model {
    /**
     * Host without a port; the fixed port is appended wherever the host is used. Null or empty
     * means no debug server is configured.
     */
    private String mHost;

    private MainContract.View mView;

    public MainActivityModel(MainContract.View view) {
        mView = view;
    }

    @Override
    public void onCreate(Context context) {
        // The action is the package name plus a suffix, the same string getTipMessage puts in its
        // adb command, so a broadcast must use exactly that action.
        context.registerReceiver(this, new IntentFilter(context.getPackageName() + ".ACTION_CHANGE_DEBUG_SERVER"));
        mHost = SdkConfig.get().getLocalDebugServer();

        mView.updateInfoTitle(AppUtils.getAppName());

        updateInfoContent();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the "ip" extra sets mHost to null and stores null, which removes the
        // saved key, so the next getLocalDebugServer returns its built-in default.
        mHost = intent.getStringExtra("ip");
        SdkConfig.get().setLocalDebugServer(mHost);
        updateInfoContent();
    }

    private void updateInfoContent() {
        if (mView == null) {
            return;
        }
        // clientId is created during SDK init; until it exists this retries every 200 ms on
        // EsContext's delayed poster, with no retry limit.
        if (TextUtils.isEmpty(EsContext.get().getClientId())) {
            //sdk初始化生成clientId
            EsContext.get().postDelay(this::updateInfoContent, 200);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("容器版本：").append(AppUtils.getAppVersionName()).append("\n");
        builder.append("设备名称：").append(EsContext.get().getDeviceName()).append("\n");

        String ipAddress = NetworkUtils.getIPAddress(true);
        // The IP line is left out when no address is found.
        if (!TextUtils.isEmpty(ipAddress)) {
            builder.append("IP地址：").append(ipAddress).append("\n");
        }

        if (!TextUtils.isEmpty(mHost)) {
            builder.append("电脑调试地址：").append(mHost).append("\n");
            // The probe runs on a background executor, so the error text it sets can arrive after
            // updateInfoText below has already run.
            checkHostAvailable();
        } else {
            String tipMessage = getTipMessage();
            Spanned tipSpanned = Html.fromHtml("<font color= #FF0000>" + tipMessage + "</font>");
            mView.updateErrorText(tipSpanned);

            L.logEF(tipMessage);
        }

        builder.append("\n\n*本APP仅用开发调试，点击右侧按钮加载测试代码\n");

        mView.updateInfoText(builder.toString());
    }

    private void checkHostAvailable() {
        Executors.get().execute(() -> {
            // A fresh random UUID per probe gives each check its own clientId, separate from the
            // SDK's clientId.
            String url = String.format(Locale.US, "ws://%s:38989/debugger-proxy?role=android_client&clientId=%s", mHost, UUID.randomUUID());
            WebSocketImpl wsc = new WebSocketImpl();
            wsc.connect(url, new IEsWebSocketModule.EventListener() {
                @Override
                public void onConnect(int id) {
                    // The socket only tests reachability, so it is destroyed as soon as it
                    // connects, and a success clears any earlier error text.
                    wsc.destroy(id);
                    ToastUtils.showLong("服务可用");
                    // mView is read once into a local because onDestroy may set it to null between
                    // the check and the use.
                    MainContract.View view = mView;
                    if (view != null) {
                        view.updateErrorText("");
                    }
                }

                @Override
                public void onDisconnect(int id) {
                }

                @Override
                public void onConnectError(int id, String message) {
                    wsc.destroy(id);
                    showErrorMessage(message);
                }

                @Override
                public void onMessage(int id, String message) {
                }

                private void showErrorMessage(String errorMessage) {
                    ToastUtils.showLong("服务不可用:" + errorMessage);

                    String message = "服务不可用 " + errorMessage + "<br><br>";

                    // The message is HTML: the br tags and the colour wrapper are rendered by
                    // Html.fromHtml rather than shown as text.
                    String des = message + "请确认npm run debug已运行或者<br>" + getTipMessage();

                    MainContract.View view = mView;
                    if (view != null) {
                        view.updateErrorText(Html.fromHtml("<font color= #ECE270>" + des + "</font>"));
                    }
                }
            });
        });
    }

    private String getTipMessage() {
        return "请使用如下命令设置调试地址: adb shell am broadcast -a " + EsContext.get().getContext().getPackageName() + ".ACTION_CHANGE_DEBUG_SERVER --es ip 192.168.x.x(电脑端服务地址)";
    }

    @Override
    public void startDebugActivity() {
        EsData esData = new EsData()
                .setAppPackage(BuildWrapper.get().getEsAppPkg());

        // 本地调试
        if (TextUtils.isEmpty(mHost)) {
            ToastUtils.showLong("未设置调试服务地址");
            return;
        }

        // The SDK gets host plus the same fixed port that the probe connects to.
        esData.setLoadType(LoadType.LOCAL_DEBUG)
                .setDebugServer(mHost + ":38989");

        //增加打点参数封装
        Context context = EsContext.get().getContext();
        // Builds exp = {from: {es_referer: 1, es_refererex1: package name, es_refererex2:
        // "DebugActivity"}}.
        EsMap mapEx = new EsMap();
        EsMap mapEvent = new EsMap();
        mapEvent.pushObject("es_referer", 1);
        mapEvent.pushObject("es_refererex1", context.getPackageName());
        mapEvent.pushObject("es_refererex2", "DebugActivity");
        mapEx.pushMap("from", mapEvent);

        esData.setExp(mapEx);

        EsManager.get().start(esData);
    }

    @Override
    public void onDestroy(Context context) {
        // Must pair with the registerReceiver call in onCreate; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(this);
        mView = null;
    }
}
