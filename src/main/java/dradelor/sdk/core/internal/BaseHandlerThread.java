/*
 * A HandlerThread that posts work either to its own looper or to the main thread, and clears both
 * queues at once. The thread must be started before the first postWork or removeAllWork, because
 * the worker handler is built from its looper on first use.
 */
package dradelor.sdk.core.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BaseHandlerThread extends HandlerThread {
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler;

    public BaseHandlerThread(String name) {
        super(name);
    }

    /**
     * Synchronized so that concurrent first calls build a single handler; getLooper blocks until
     * the started thread has created its looper.
     */
    private synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }

    public void postWork(Runnable work) {
        getHandler().post(work);
    }

    public void postWorkOnUI(Runnable work) {
        mUiHandler.post(work);
    }

    public void removeAllWork() {
        // A null token removes every pending runnable and message; both handlers belong to this
        // object, so only work posted here is dropped.
        getHandler().removeCallbacksAndMessages(null);
        mUiHandler.removeCallbacksAndMessages(null);
    }
}
