/*
 * Contract for table models that supply an array of CustomizerRecord entries.
 */
package com.fenmetor.pro.ui.dfntable;

public interface CustomizableTableModel {
    public CustomizerRecord[] getCustomizerRecords();
}
