/*
 * Opens a DfnTableCustomizer on the window's dfnTable on its own thread. It reaches the window
 * through the action listener and the popup listener.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;

class ColumnSettingsThread extends Thread {

   final ColumnSettingsActionListener itemListener;

   ColumnSettingsThread(ColumnSettingsActionListener annItemListener) {
      super();
      this.itemListener = annItemListener;
   }

   public void run() {
      new DfnTableCustomizer(this.itemListener.popupListener.window.dfnTable);
   }
}
