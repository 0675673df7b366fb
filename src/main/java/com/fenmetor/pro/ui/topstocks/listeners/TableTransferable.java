/*
 * Carries the clipboard payload built by TableCopyListener. It holds a flavor array set with
 * setFlavors and a flavor-to-object map filled with putData, along with the source table component
 * and the listener that created it. Flavor lookups use equality against the stored flavors.
 */
package com.fenmetor.pro.ui.topstocks.listeners;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Hashtable;

class TableTransferable implements Transferable {
    DataFlavor[] flavors;
    Hashtable<DataFlavor, Object> data;

    Component dragSource;

    public Component getDragSource() {
        return dragSource;
    }

    public void setDragSource(Component dragSource) {
        this.dragSource = dragSource;
    }

    final TableCopyListener owner;

    public TableTransferable(TableCopyListener copyListener) {
        this.owner = copyListener;
        flavors = null;
        data = new Hashtable<DataFlavor, Object>();
    }

    final void putData(DataFlavor dataflavor, Object obj) {
        data.put(dataflavor, obj);
    }

    public void setFlavors(final DataFlavor[] flavors) {
        this.flavors = flavors;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Scans the array set by setFlavors; a flavor is supported only if it equals one of the
        // entries in that array.
        for (DataFlavor dataflavor1 : flavors) {
            if (flavor.equals(dataflavor1))
                return true;
        }

        return false;
    }

    @Override
    public Object getTransferData(final DataFlavor flavor) {
        // Returns null for a flavor with no stored data, which is the case when the copied text
        // was empty.
        return data.get(flavor);
    }
}
