/*
 * Runnable queued by ExchangeMenuListener; when run it reloads the listener's MainIndexies with
 * the captured exchange name.
 */
package com.fenmetor.mainindexies;

class ExchangeReloadTask implements Runnable {
   final String exchangeName;
   final ExchangeMenuListener owner;

   ExchangeReloadTask(ExchangeMenuListener listener, String exchangeName) {
      this.owner = listener;
      this.exchangeName = exchangeName;
   }

   @Override
   public void run() {
      this.owner.owner.reload(this.exchangeName);
   }
}
