/*
 * Robolectric test that starts the debug server, launches the main screen, waits about three
 * seconds and prints the title, info, error and button texts plus the latest toast. The server is
 * stopped even if a step throws.
 */
package com.jalrevio.runtime;

import static com.jalrevio.runtime.TestUtil.text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.DebugServer;

/** Starts the app as the launcher would, beside the debug-server stand-in, and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        DebugServer server = DebugServer.startServer();
        try {
            MainActivity activity = TestUtil.launchMain().get();
            long end = System.currentTimeMillis() + 3000;
            // The deadline is fixed before waiting, so the condition given to waitFor only turns
            // true after three seconds of wall time.
            TestUtil.waitFor(() -> System.currentTimeMillis() > end);
            // Asserts nothing, since the output is for reading; the ids are the ones MainActivity
            // gives its views.
            System.out.println("==== " + text(activity, android.R.id.title) + " ====\n"
                    + text(activity, android.R.id.text1)
                    + "\n[错误] " + text(activity, android.R.id.text2)
                    + "\n[按钮] " + text(activity, android.R.id.button1)
                    + "\n[Toast] " + ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
