/*
 * Loads the font name list held by SharedMethods when run; the stored context is not read.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.SharedMethods;

class UIContextClosure13 implements Runnable {
   final UIContext context;

   UIContextClosure13(UIContext context) {
      this.context = context;
   }

   public void run() {
      SharedMethods.loadFontNameList();
   }
}
