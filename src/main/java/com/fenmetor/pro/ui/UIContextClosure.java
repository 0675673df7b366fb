/*
 * Makes sure the shared DFNLogger instance exists when run, and discards the returned instance.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;

final class UIContextClosure implements Runnable {
   public void run() {
      DFNLogger.getSharedInstance();
   }
}
