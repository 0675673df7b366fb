/*
 * Runnable, queued on the event thread, that reloads the window with the stored value.
 * AnnouncementAction passes the exchange short description as exchangeCode.
 */
package com.fenmetor.announcement;

class ExchangeReloadTask implements Runnable {

   final String exchangeCode;
   final AnnouncementAction actionListener;

   ExchangeReloadTask(AnnouncementAction annActionListener, String exchangeCode) {
      this.actionListener = annActionListener;
      this.exchangeCode = exchangeCode;
   }

   public void run() {
      this.actionListener.window.reload(this.exchangeCode);
   }
}
