/*
 * Callback with no arguments and no result, used to signal that something has happened.
 */
package dradelor.sdk.support;

public interface EsEmptyCallback {
    void onCallback();
}
