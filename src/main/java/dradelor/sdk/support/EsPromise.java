/*
 * Answer channel for an asynchronous call: resolve with a value or reject with an error.
 */
package dradelor.sdk.support;

public interface EsPromise {
    void resolve(Object value);

    void reject(Object error);
}
