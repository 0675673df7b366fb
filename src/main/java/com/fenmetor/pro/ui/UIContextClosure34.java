/*
 * Runnable that empties the application's temp folder. Each direct entry, whether file or
 * directory, is passed to deleteDir, and the folder itself is kept.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.FileSystemManager;
import com.teamdev.jxbrowser.chromium.internal.FileUtil;

import java.io.File;

class UIContextClosure34 implements Runnable {
    final UIContext outerContext;
    
    UIContextClosure34(final UIContext outerContext) {
        this.outerContext = outerContext;
    }
    
    @Override
    public void run() {
        final File tempFiles = FileSystemManager.getSharedInstance().getTempFiles();
        // If no temp folder is configured, there is nothing to do.
        if (tempFiles != null) {
            final File[] files = tempFiles.listFiles();
            // listFiles gives null when the folder is missing or unreadable
            if (files != null) {
                for (final File f : files) {
                    FileUtil.deleteDir(f);
                }
            }
        }
    }
}
