/*
 * Builds the new-feature dialog from UIContext.NF_URL and the context's never-show checkbox,
 * stores it on the context and shows it, then shuts down the single-thread executor that runs this
 * task.
 */
package com.fenmetor.pro.ui;

import java.util.concurrent.ExecutorService;

class NewFeatureDialogTask implements Runnable {
   final ExecutorService executor;
   final UIContextClosure15 closure;

   NewFeatureDialogTask(UIContextClosure15 closure, ExecutorService executor) {
      this.closure = closure;
      this.executor = executor;
   }

   public void run() {
      this.closure.context.dialog = this.closure.context.chartDataAccess.getDialog(UIContext.NF_URL, this.closure.context.chkNeverSHow);
      this.closure.context.dialog.setVisible(true);
      this.executor.shutdown();
   }
}
