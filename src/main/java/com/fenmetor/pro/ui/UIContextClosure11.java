/*
 * Asks the shared FileSystemManager to load the formula column types when run; the context field
 * is not read.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.FileSystemManager;

class UIContextClosure11 implements Runnable {
   final UIContext context;

   UIContextClosure11(UIContext context) {
      this.context = context;
   }

   public void run() {
      FileSystemManager.getSharedInstance().loadFormulaColTypes();
   }
}
