/*
 * Adapts the engine's Promise to the SDK's EsPromise so components can answer calls without
 * depending on the engine type; both methods forward their argument unchanged.
 */
package dradelor.sdk.core.internal;

import com.tencent.mtt.hippy.modules.Promise;

import dradelor.sdk.support.EsPromise;

public class EsPromiseProxy implements EsPromise {
    private final Promise mPromise;

    public EsPromiseProxy(Promise promise) {
        mPromise = promise;
    }

    @Override
    public void resolve(Object value) {
        mPromise.resolve(value);
    }

    @Override
    public void reject(Object error) {
        mPromise.reject(error);
    }
}
