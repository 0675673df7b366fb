/*
 * Contract for tables that build their own DfnTransferable for copy, given a visibility flag.
 */
package com.fenmetor.pro.ui.dfntable;

public interface CustomCopyEnabledTable {
    public DfnTransferable getTransferableObject(boolean siteInvisible);
}
