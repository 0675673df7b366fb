/*
 * Creates the shared FormulaColumnStore and discards the instance, then loads the custom column
 * store through the static method.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.formulaCol.FormulaColumnStore;

class UIContextClosure18 implements Runnable {
   final UIContext context;

   UIContextClosure18(UIContext context) {
      this.context = context;
   }

   public void run() {
      FormulaColumnStore.getSharedInstance();
      FormulaColumnStore.loadCustomColumnStore();
   }
}
