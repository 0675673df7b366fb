package com.fenmetor.pro.ui.dfntable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Clipboard and drag content copied from a table: one value per flavor, plus the table it came
 * from, so a drop target can tell its own rows from rows of another table. The flavors offered
 * are the ones set with setFlavors, in that order of preference.
 */
public class DfnTransferable implements Transferable {

    /**
     * Empty until setFlavors or addContent, so until then every flavor is refused.
     */
    private DataFlavor[] flavors = new DataFlavor[0];
    private final HashMap<DataFlavor, Object> contents = new HashMap<DataFlavor, Object>();
    private Object dragSource;

    public void setFlavors(DataFlavor[] flavors) {
        // Content already added under a flavor left out of the new list stays stored but can no
        // longer be read.
        this.flavors = flavors;
    }

    /**
     * A flavor not in the flavor list is added to it, so the content can always be read back.
     */
    public void addContent(DataFlavor flavor, Object content) {
        // A second call for the same flavor replaces its content. A new flavor goes last, the
        // least preferred.
        contents.put(flavor, content);
        if (!isDataFlavorSupported(flavor)) {
            DataFlavor[] more = new DataFlavor[flavors.length + 1];
            System.arraycopy(flavors, 0, more, 0, flavors.length);
            more[flavors.length] = flavor;
            flavors = more;
        }
    }

    public Object getDragSource() {
        return dragSource;
    }

    public void setDragSource(Object dragSource) {
        this.dragSource = dragSource;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // A copy, so a caller changing the array does not change the offered flavors.
        return flavors.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (DataFlavor supported : flavors) {
            if (supported.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A supported flavor without content gives null.
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Null when the flavor is listed but no content was added for it.
        return contents.get(flavor);
    }
}
