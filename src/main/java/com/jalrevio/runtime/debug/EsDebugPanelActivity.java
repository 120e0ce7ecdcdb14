/*
 * Shows a read-only panel of the runtime's configuration as one scrollable black-on-white text
 * view. The values come from EsContext, so the text is filled only once SDK init is done, polling
 * every 500 ms until then. The load address line depends on the debug flag: in debug mode it shows
 * the saved local debug server, otherwise the configured code load URI.
 */
package com.jalrevio.runtime.debug;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrevio.runtime.utils.BuildWrapper;
import com.sunrain.toolkit.utils.ScreenAdapterUtil;

import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.core.internal.UrlConstants;

/**
 * <br/>功能简述: debug面板
 */
public class EsDebugPanelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view is built, so the metrics this call sets
        // are already in place for every view created below.
        ScreenAdapterUtil.setCustomDensityFixedWidth(getResources().getDisplayMetrics(), getApplication(), 1920f);
        super.onCreate(savedInstanceState);

        // 可滚动长文本
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        setContentView(scrollView);
        TextView textView = new TextView(this);
        scrollView.addView(textView);
        textView.setPadding(30, 30, 30, 30);
        textView.setTextSize(28);
        textView.setTextColor(Color.BLACK);
        textView.setLineSpacing(0f, 1.5f);

        fillInfo(textView);
    }

    private void fillInfo(TextView textView) {
        if (EsContext.get().isInitNotOk()) {
            // 等待500ms
            EsContext.get().postDelay(() -> fillInfo(textView), 500);
            return;
        }

        textView.setText("设备名称: "+ EsContext.get().getDeviceName()
                 + "\nAPI请求地址: " + UrlConstants.getBaseUrl()
                 + "\n渠道: " + BuildWrapper.get().getSdkChannel()
                 + "\n加载方式: " + BuildWrapper.get().getLoadType()
                 + "\n加载地址: " + (
                         BuildWrapper.get().isUseDebug() ?
                                 SdkConfig.get().getLocalDebugServer() :
                                 BuildWrapper.get().getVueCodeLoadUri()
                 )
                + "\n开启发现: " + BuildWrapper.get().isEnableFiner()
                + "\n后台后自杀: " + BuildWrapper.get().autoKillInBackground()
        );
    }
}
