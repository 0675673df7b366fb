/*
 * Contract for tables whose settings are exchanged as an untyped Object.
 */
package com.fenmetor.pro.ui.dfntable;

public interface CustomizableSmartTable {

   public void setTableSettings(Object tableSettings);
   public Object getTableSettings();
}
