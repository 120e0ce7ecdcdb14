// Stand-in for the toolkit com.sunrain.toolkit (served by no registry): the members the project calls.
package com.sunrain.toolkit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

public final class FileIOUtils {
    public static boolean writeFileFromIS(File file, InputStream is) {
        try (InputStream in = is; FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static byte[] readFile2BytesByStream(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeFileFromBytesByChannel(File file, byte[] bytes, boolean append, boolean isForce) {
        try (FileChannel fc = new RandomAccessFile(file, "rw").getChannel()) {
            if (!append) fc.truncate(0);
            fc.position(fc.size());
            fc.write(ByteBuffer.wrap(bytes));
            if (isForce) fc.force(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
