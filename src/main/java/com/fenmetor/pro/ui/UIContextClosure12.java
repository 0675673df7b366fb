/*
 * Deletes every entry under the temp-files directory, with folders removed through
 * FileUtil.deleteDir, then has the context clear the socket logs it deems unnecessary.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.FileSystemManager;
import com.teamdev.jxbrowser.chromium.internal.FileUtil;

import java.io.File;

class UIContextClosure12 implements Runnable {
   final UIContext context;

   UIContextClosure12(UIContext context) {
      this.context = context;
   }

   public void run() {
      File tempDir = FileSystemManager.getSharedInstance().getTempFiles();
      // A null temp directory skips the deletion, but the socket log cleanup still runs.
      if (tempDir != null) {
         for (File file : tempDir.listFiles()) {
            FileUtil.deleteDir(file);
         }
      }

      this.context.clearUnnecessarySocketLogs();
   }
}
