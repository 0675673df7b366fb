/*
 * Stand-in for the embedded web browser's file helper: deletes a file, or a folder with all it
 * holds.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.io.File;
import java.nio.file.Files;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * Returns true when the file or folder is gone afterwards. A link is removed, not followed.
     */
    public static boolean deleteDir(File file) {
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
