/*
 * Opens socket connections that report through a listener by numeric id; destroy takes that same
 * id to close one connection.
 */
package dradelor.sdk.support.websocket;

public interface IEsWebSocketModule {
    void connect(String url, EventListener listener);

    void destroy(int id);

    interface EventListener {
        void onConnect(int id);

        void onDisconnect(int id);

        void onConnectError(int id, String message);

        void onMessage(int id, String message);
    }
}
