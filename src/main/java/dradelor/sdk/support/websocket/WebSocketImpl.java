/*
 * Implements the socket module with Java-WebSocket clients kept in a map by id. connect assigns
 * the next id, wires each client callback to the listener with that id, stores the client and
 * starts connecting. destroy removes the client and closes it.
 */
package dradelor.sdk.support.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WebSocketImpl implements IEsWebSocketModule {
    /**
     * Static, so ids are unique across all instances in the process; the first connection gets 1.
     */
    private static final AtomicInteger sNextId = new AtomicInteger();
    /**
     * Concurrent, so connect and destroy can run on different threads without extra locking.
     */
    private final Map<Integer, WebSocketClient> mClients = new ConcurrentHashMap<>();

    @Override
    public void connect(String url, EventListener listener) {
        final int id = sNextId.incrementAndGet();
        // URI.create throws IllegalArgumentException on a malformed url before the client is
        // stored, though the id is already used up.
        WebSocketClient client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onConnect(id);
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(id, message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                listener.onDisconnect(id);
            }

            @Override
            public void onError(Exception ex) {
                listener.onConnectError(id, ex.getMessage());
            }
        };
        // Stored before connecting so that destroy can already find and close a client that is
        // still connecting.
        mClients.put(id, client);
        // Java-WebSocket connects on its own thread without blocking, so listener calls arrive off
        // the caller's thread.
        client.connect();
    }

    @Override
    public void destroy(int id) {
        // An unknown or already destroyed id does nothing.
        WebSocketClient client = mClients.remove(id);
        if (client != null) {
            client.close();
        }
    }
}
