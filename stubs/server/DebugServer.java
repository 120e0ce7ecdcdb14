// Stand-in for the PC debug server (on a developer's PC it is `npm run debug`): it accepts WebSocket
// connections on ws://127.0.0.1:38989/debugger-proxy and refuses other paths. It serves no JS bundle.
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DebugServer extends WebSocketServer {
    public static final int PORT = 38989;
    private final CountDownLatch mStarted = new CountDownLatch(1);

    private DebugServer() {
        super(new InetSocketAddress("127.0.0.1", PORT));
        setReuseAddr(true);
    }

    public static DebugServer startServer() throws InterruptedException {
        DebugServer server = new DebugServer();
        server.start();
        server.mStarted.await(5, TimeUnit.SECONDS);
        return server;
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/debugger-proxy")) {
            conn.close(1008, "unknown path");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
