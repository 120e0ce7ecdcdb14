/*
 * Robolectric tests of the container that MainActivity's button1 opens. With DebugServer running,
 * it should show one HippyRootView, pass key presses to the engine and destroy the engine on
 * close. With no server, it should close with an error. With the debug address cleared, nothing
 * should open. Results are read from the logs and toasts Robolectric captures.
 */
package com.jalrevio.runtime;

import static com.jalrevio.runtime.TestUtil.app;
import static com.jalrevio.runtime.TestUtil.launchMain;
import static com.jalrevio.runtime.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyRootView;

import dradelor.sdk.core.ui.EsContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.DebugServer;

@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

    /**
     * Clicks button1 and checks that the queued intent targets EsContainerActivity. It then builds
     * that activity from the intent with setup(), which runs create through resume.
     * getNextStartedActivity takes the intent off the queue, so a later call will not see it.
     */
    private static ActivityController<EsContainerActivity> clickLoad() {
        MainActivity main = launchMain().get();
        main.findViewById(android.R.id.button1).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(EsContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EsContainerActivity.class, intent).setup();
    }

    @Test
    public void buttonRendersDebugApp() throws Exception {
        DebugServer server = DebugServer.startServer();
        try {
            ActivityController<EsContainerActivity> controller = clickLoad();
            ViewGroup root = (ViewGroup) controller.get().findViewById(android.R.id.content);
            ViewGroup container = (ViewGroup) root.getChildAt(0);
            // The root view may be attached after setup returns, so the test polls until the
            // container has exactly one child.
            waitFor(() -> container.getChildCount() == 1);

            HippyRootView rootView = (HippyRootView) container.getChildAt(0);
            Map<?, ?> from = (Map<?, ?>) rootView.getLaunchParams().get("from");
            assertEquals("DebugActivity", from.get("es_refererex2"));

            // KEYCODE_DPAD_DOWN is 20, so the sendEvent text HippyEngine logs must contain
            // keyCode=20.
            controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            assertTrue(ShadowLog.getLogsForTag("HippyEngine").stream().anyMatch(log ->
                    log.msg.startsWith("sendEvent DispatchKeyEvent") && log.msg.contains("keyCode=20")));

            // HippyEngine.onBackPressed returns false, so the activity must finish on its own;
            // driving it to destroy must then call destroyEngine.
            controller.get().onBackPressed();
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();
            assertTrue(ShadowLog.getLogsForTag("HippyEngine").stream().anyMatch(log -> log.msg.equals("destroyEngine")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void debugServerDownClosesContainer() throws Exception {
        // No DebugServer runs, so the engine's connect fails with STATUS_ERR_DEVSERVER. The
        // container must then finish, show a toast and log that code under tag L.
        EsContainerActivity activity = clickLoad().get();
        waitFor(activity::isFinishing);
        assertEquals("连接测试服务失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("L").stream().anyMatch(log ->
                log.msg.equals("load error: " + HippyEngine.EngineInitStatus.STATUS_ERR_DEVSERVER.value())));
    }

    @Test
    public void noDebugAddressOpensNothing() throws Exception {
        MainActivity main = launchMain().get();
        app().sendBroadcast(new Intent(app().getPackageName() + ".ACTION_CHANGE_DEBUG_SERVER"));
        // A broadcast without an ip extra clears the address launchMain set. waitFor(() -> true)
        // idles the main looper once, so the receiver has run before the click.
        waitFor(() -> true);
        main.findViewById(android.R.id.button1).performClick();
        waitFor(() -> "未设置调试服务地址".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
