/*
 * String-keyed untyped map for SDK arguments; the push methods are plain put calls with typed
 * parameters, so pushInt stores a boxed Integer.
 */
package dradelor.sdk.support.args;

import java.util.HashMap;

public class EsMap extends HashMap<String, Object> {
    public void pushObject(String key, Object value) {
        put(key, value);
    }

    public void pushMap(String key, EsMap value) {
        put(key, value);
    }

    public void pushInt(String key, int value) {
        put(key, value);
    }
}
