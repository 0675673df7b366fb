/*
 * Loads the browser list held by SharedMethods when run; the context field is not read.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.SharedMethods;

class UIContextClosure21 implements Runnable {
   final UIContext context;

   UIContextClosure21(UIContext context) {
      this.context = context;
   }

   public void run() {
      SharedMethods.loadBrowsers();
   }
}
