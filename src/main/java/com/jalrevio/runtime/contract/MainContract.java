/*
 * Pairs a screen that only shows three pieces of text with a model that owns the logic and follows
 * the host activity's create and destroy calls.
 */
package com.jalrevio.runtime.contract;

import android.content.Context;

public interface MainContract {
    interface View {
        void updateInfoTitle(String title);

        void updateInfoText(String text);

        void updateErrorText(CharSequence text);
    }

    interface Model {
        void onCreate(Context context);

        void startDebugActivity();

        void onDestroy(Context context);
    }
}
