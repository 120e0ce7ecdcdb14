/*
 * Robolectric tests of the debug broadcast receiver. Switching the API host must show in
 * UrlConstants and in the debug panel, and must survive re-registration after the custom server is
 * cleared. A payload that is not JSON must not stop later protocol broadcasts from being handled.
 */
package com.jalrevio.runtime;

import static com.jalrevio.runtime.TestUtil.app;
import static com.jalrevio.runtime.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrevio.runtime.debug.DebugReceiver;
import com.jalrevio.runtime.debug.EsDebugPanelActivity;

import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.core.internal.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugReceiverTest {
    private static final String PKG = "com.jalrevio.runtime";

    private static void sendProtocol(String payload) {
        // Encoded as URL-safe base64 without line breaks and sent as the data extra.
        String data = Base64.encodeToString(payload.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        app().sendBroadcast(new Intent(PKG + ".ACTION_TEST_PROTOCOL").putExtra("data", data));
    }

    @Test
    public void apiHostBroadcastReachesPanelAndIsRestored() throws Exception {
        app().sendBroadcast(new Intent(PKG + ".ACTION_CHANGE_API_HOST").putExtra("host", "http://127.0.0.1"));
        waitFor(() -> "切换host成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("http://127.0.0.1/api/es/info", UrlConstants.getAppInfoApi());

        Intent open = new Intent().setClassName(PKG, EsDebugPanelActivity.class.getName());
        EsDebugPanelActivity panel = Robolectric.buildActivity(EsDebugPanelActivity.class, open).setup().get();
        // The panel's content view holds a scroll container whose first child is the text view
        // listing the settings.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("API请求地址: http://127.0.0.1\n渠道: DEBUG"));

        // After the custom server is cleared, registering the receiver again is expected to bring
        // back the host chosen earlier.
        EsContext.get().setCustomServer(null);
        DebugReceiver.register(app());
        assertEquals("http://127.0.0.1", UrlConstants.getBaseUrl());
    }

    @Test
    public void protocolPayloadThatIsNotJsonLeavesReceiverWorking() throws Exception {
        sendProtocol("not json");
        sendProtocol("{\"es_package\":\"es.debug.app\"}");
        // The rejection logged for the second, valid payload shows that the receiver kept working
        // after the first one.
        waitFor(() -> ShadowLog.getLogsForTag("L").stream().anyMatch(log -> log.msg.equals("拒绝！")));
    }
}
