/*
 * Robolectric tests of the launcher screen: its title and device info, and its replies to
 * ACTION_CHANGE_DEBUG_SERVER with a reachable address, an unreachable one and none. The last test
 * checks that a host check answered after the activity is destroyed crashes no thread. It plays
 * the server side of the WebSocket handshake itself on DebugServer.PORT, so it controls when the
 * reply comes.
 */
package com.jalrevio.runtime;

import static com.jalrevio.runtime.TestUtil.app;
import static com.jalrevio.runtime.TestUtil.launchMain;
import static com.jalrevio.runtime.TestUtil.text;
import static com.jalrevio.runtime.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.DebugServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ACTION = "com.jalrevio.runtime.ACTION_CHANGE_DEBUG_SERVER";

    @Test
    public void launcherShowsDeviceInfo() throws Exception {
        MainActivity activity = launchMain().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("调试容器", text(activity, android.R.id.title));
        String info = text(activity, android.R.id.text1);
        assertTrue(info, info.contains("容器版本：1.0.0"));
        assertTrue(info, info.contains("设备名称：robolectric"));
        assertTrue(info, info.contains("电脑调试地址：127.0.0.1"));
    }

    @Test
    public void broadcastChecksDebugServer() throws Exception {
        MainActivity activity = launchMain().get();
        DebugServer server = DebugServer.startServer();
        try {
            app().sendBroadcast(new Intent(ACTION).putExtra("ip", "127.0.0.1"));
            waitFor(() -> "服务可用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // text2 holds hints and must stay empty while the server answers.
            assertEquals("", text(activity, android.R.id.text2));
        } finally {
            server.stop();
        }

        app().sendBroadcast(new Intent(ACTION).putExtra("ip", "127.0.0.1"));
        // Once the server has stopped, the same address must fail, and text2 must ask for npm run
        // debug to be running.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务不可用:"));
        waitFor(() -> text(activity, android.R.id.text2).contains("请确认npm run debug已运行"));

        // With no ip extra the address is cleared: text2 shows setup instructions and text1 drops
        // the debug address line.
        app().sendBroadcast(new Intent(ACTION));
        waitFor(() -> text(activity, android.R.id.text2).startsWith("请使用如下命令设置调试地址"));
        assertFalse(text(activity, android.R.id.text1).contains("电脑调试地址"));
    }

    @Test
    public void hostCheckAnsweredAfterDestroy() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions that no thread catches are collected here. A late callback that touches the
        // destroyed activity then fails the test instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try (ServerSocket server = new ServerSocket()) {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress("127.0.0.1", DebugServer.PORT));
            ActivityController<MainActivity> controller = launchMain();
            try (Socket socket = server.accept()) {
                controller.destroy();
                // 页面销毁后才完成握手
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String key = "";
                // Reads the request headers up to the blank line that ends them and keeps the
                // Sec-WebSocket-Key value; 18 is the length of that header name with its colon.
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    if (line.startsWith("Sec-WebSocket-Key:")) key = line.substring(18).trim();
                }
                // The WebSocket standard requires the accept value to be the base64 of the SHA-1
                // of the key plus this fixed GUID; a client rejects an upgrade whose value does
                // not match.
                byte[] accept = MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8));
                socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(accept) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // 检查完成后客户端发送关闭帧
                assertEquals(0x88, socket.getInputStream().read());
                // 0x88 is a final frame with close opcode 8. The pause lets callbacks still
                // running on client threads throw before the crash list is checked.
                Thread.sleep(200);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), crashes);
    }
}
