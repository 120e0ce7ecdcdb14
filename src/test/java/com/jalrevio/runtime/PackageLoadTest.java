/*
 * Robolectric tests of loading app packages into EsContainerActivity. They cover remote plain and
 * encrypted packages from ApiServer, which are cached under files/es/<package> and replaced when
 * the served file changes. They also cover remote error codes and packages from assets or a custom
 * path. Each test starts an app through EsManager and builds the activity from the queued intent.
 * It then waits until a root view is shown, or until the activity finishes with an error code
 * logged under tag L.
 */
package com.jalrevio.runtime;

import static com.jalrevio.runtime.TestUtil.app;
import static com.jalrevio.runtime.TestUtil.waitFor;
import static com.jalrevio.runtime.TestUtil.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import dradelor.sdk.core.EsData;
import dradelor.sdk.core.EsManager;
import dradelor.sdk.core.LoadType;
import dradelor.sdk.core.internal.EsContainerTask;
import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.core.ui.EsContainerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PackageLoadTest {
    private static final File SERVED = new File("target/api-server");
    private static ApiServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // plain.app holds both JS files at the zip root; encrypted.app first puts them under
        // android/.
        zip(new File(SERVED, "plain.app"), "");
        serveEncrypted("android/");
        sServer = new ApiServer(SERVED);
    }

    // 加密包: 首尾各100字节互换
    private static void serveEncrypted(String prefix) throws Exception {
        // Each byte i below 100 trades places with byte length-1-i: in a 1000-byte file, byte 0
        // swaps with 999 and byte 99 with 900. Running the loop again therefore restores the zip.
        File file = zip(new File(SERVED, "encrypted.app"), prefix);
        byte[] bytes = Files.readAllBytes(file.toPath());
        for (int i = 0; i < 100; i++) {
            byte current = bytes[i];
            bytes[i] = bytes[bytes.length - i - 1];
            bytes[bytes.length - i - 1] = current;
        }
        Files.write(file.toPath(), bytes);
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * Points the SDK at the local ApiServer, starts the app through EsManager and builds the
     * container from the intent that start queued.
     */
    private static EsContainerActivity start(EsData data) {
        EsContext.get().setCustomServer("http://127.0.0.1");
        EsManager.get().start(data);
        return Robolectric.buildActivity(EsContainerActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
    }

    private static void assertRendered(EsContainerActivity activity) throws Exception {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Either outcome ends the wait, so a failed load gives a child-count failure rather than a
        // timeout.
        waitFor(() -> root.getChildCount() == 1 || activity.isFinishing());
        assertEquals(1, root.getChildCount());
    }

    private static void assertError(EsContainerActivity activity, int code) throws Exception {
        waitFor(activity::isFinishing);
        // Errors reach the log under tag L as load error followed by the code.
        assertTrue(ShadowLog.getLogsForTag("L").stream().anyMatch(log -> log.msg.equals("load error: " + code)));
    }

    /** Waits until the activity's loading thread has finished the work it is running. */
    private static void waitForWork(EsContainerActivity activity) throws Exception {
        // Reads the private mTask field by reflection and posts a latch countdown to it, failing
        // if that has not run within 15 seconds.
        Field field = EsContainerActivity.class.getDeclaredField("mTask");
        field.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((EsContainerTask) field.get(activity)).postWork(done::countDown);
        assertTrue(done.await(15, TimeUnit.SECONDS));
    }

    private static EsData encryptedApp() {
        return new EsData().setAppPackage("encrypted.app").setUseEncrypt(true);
    }

    @Test
    public void remoteEncryptedPackageRendersThenLoadsFromCache() throws Exception {
        // The first start downloads and caches one file. Its timestamp is set to 1000 ms so that a
        // rewrite by the second start would show.
        assertRendered(start(encryptedApp()));
        File appDir = new File(app().getFilesDir(), "es/encrypted.app");
        File[] cached = appDir.listFiles(File::isFile);
        assertEquals(1, cached.length);
        assertTrue(cached[0].setLastModified(1000));

        assertRendered(start(encryptedApp()));
        assertEquals(1000, cached[0].lastModified());

        // 新版本替换旧版本
        serveEncrypted("");
        assertRendered(start(encryptedApp()));
        // Unlike the first listing, this count includes folders as well as files.
        assertEquals(2, appDir.listFiles().length);
        assertFalse(cached[0].exists());
    }

    @Test
    public void remoteErrors() throws Exception {
        // 未加密的包按加密处理: MD5不一致
        assertError(start(new EsData().setAppPackage("plain.app").setUseEncrypt(true)), -3001);
        // missing.app is not served, giving -1003 and a toast naming the package; an ftp download
        // URL gives -2000.
        assertError(start(new EsData().setAppPackage("missing.app")), -1003);
        waitFor(() -> "没有找到应用: missing.app".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertError(start(new EsData().setAppPackage("url.app").setAppDownloadUrl("ftp://127.0.0.1/x")), -2000);

        // 缓存包损坏: 报错后不再下载
        assertRendered(start(new EsData().setAppPackage("plain.app")));
        // The unpacked JS sits in a folder named after the cached file plus _rt. Removing
        // index.android.js and cutting the package to one byte leaves no usable copy.
        File cached = new File(app().getFilesDir(), "es/plain.app").listFiles(File::isFile)[0];
        assertTrue(new File(cached.getPath() + "_rt/index.android.js").delete());
        Files.write(cached.toPath(), new byte[1]);
        EsContainerActivity activity = start(new EsData().setAppPackage("plain.app"));
        assertError(activity, -3001);
        // The deletion is checked only after work posted to mTask has run, not as soon as the
        // activity finishes.
        waitForWork(activity);
        assertFalse(cached.exists());
    }

    @Test
    public void assetsAndCustomPaths() throws Exception {
        // CUSTOM_PATH must render both from an assets path written with a double slash and from a
        // directory on disk.
        assertRendered(start(new EsData().setAppPackage("local.app").setLoadType(LoadType.ASSETS)));
        assertRendered(start(new EsData().setAppPackage("custom.app").setLoadType(LoadType.CUSTOM_PATH)
                .setAppDownloadUrl("assets//custom")));
        File dir = new File(app().getFilesDir(), "custom");
        dir.mkdirs();
        // HippyEngine.initEngine only checks that the core JS file exists, so one byte is enough.
        Files.write(new File(dir, "vendor.android.js").toPath(), new byte[1]);
        assertRendered(start(new EsData().setAppPackage("path.app").setLoadType(LoadType.CUSTOM_PATH)
                .setAppDownloadUrl(dir.getPath())));
        // A missing directory fails engine init with -101, the STATUS_ERR_BUNDLE value given when
        // no core JS file is found.
        assertError(start(new EsData().setAppPackage("none.app").setLoadType(LoadType.CUSTOM_PATH)
                .setAppDownloadUrl(new File(dir, "none").getPath())), -101);
    }
}
