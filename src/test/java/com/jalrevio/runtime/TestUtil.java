package com.jalrevio.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.jalrevio.runtime.debug.SdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class TestUtil {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the debug address to this machine, then starts MainActivity as the launcher would. */
    static ActivityController<MainActivity> launchMain() {
        SdkConfig.get().setLocalDebugServer("127.0.0.1");
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() runs create, start and resume before returning.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while worker threads answer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 15 seconds. The condition is tested after each idle, so one that is already
        // true costs a single idle, and the 20 ms sleeps give other threads time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Writes an app package: a zip with the core and index JS under prefix. */
    static File zip(File file, String prefix) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : new String[]{"vendor.android.js", "index.android.js"}) {
                out.putNextEntry(new ZipEntry(prefix + name));
                // Each entry is a comment line naming the file plus 200 spaces; the prefix puts
                // entries in a folder inside the zip, as in android/index.android.js.
                out.write(("// " + name + " ".repeat(200)).getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
