/*
 * Sends the announcement request and then the full market subscriptions. An exception from the
 * first call skips the second and is only logged.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;

class UIContextClosure14 implements Runnable {
   final UIContext context;

   UIContextClosure14(UIContext context) {
      this.context = context;
   }

   public void run() {
      try {
         this.context.sendAnnouncementRequest();
         this.context.sendFullMarketSubscriptions();
      } catch (Exception e) {
         DFNLogger.error(UIContext.class, "", e);
      }

   }
}
