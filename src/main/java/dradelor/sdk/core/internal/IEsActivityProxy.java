/*
 * Callback for a load result, reporting either an integer error code or the created view.
 */
package dradelor.sdk.core.internal;

import android.view.View;

public interface IEsActivityProxy {
    interface LoadCallback {
        void onError(int code);

        void onEsViewCreated(View view);
    }
}
