// Stand-in for the toolkit com.sunrain.toolkit (served by no registry): the members the project calls.
package com.sunrain.toolkit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
    public static void unzipFile(File zip, File destDir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    FileUtils.createOrExistsDir(file);
                } else {
                    FileUtils.createOrExistsDir(file.getParentFile());
                    try (InputStream in = zipFile.getInputStream(entry)) {
                        FileUtils.copy(in, new FileOutputStream(file));
                    }
                }
            }
        }
    }
}
