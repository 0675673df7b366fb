/*
 * Filename filter that accepts names starting with MMDIHttpSocket, matched case-sensitively, in
 * any directory; the context field is not read.
 */
package com.fenmetor.pro.ui;

import java.io.File;
import java.io.FilenameFilter;

class UIContextClosure19 implements FilenameFilter {
   final UIContext context;

   UIContextClosure19(UIContext context) {
      this.context = context;
   }

   public boolean accept(File dir, String name) {
      return name.startsWith("MMDIHttpSocket");
   }
}
