package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.ui.dfntable.DfnTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transferable that offers one symbol key string under both the local symbol flavor and plain
 * string flavor, with optional image content.
 */
public class SymbolTreeTransferable extends DfnTransferable {

    /**
     * The JVM-local mime type limits this flavor to drags within the same Java process.
     */
    private final static DataFlavor SYMBOL_DRAG_FLAVOR = new DataFlavor(
            "application/x-java-jvm-local-objectref;class=com.fenmetor.pro.shared.SymbolTreeNodeObject", "Symbol Tree Node Object");
    private String stringContent;
    private Object imageContent;

    public String getStringContent() {
        return stringContent;
    }

    public void setStringContent(String stringContent) {
        this.stringContent = stringContent;
    }


    public void setImageContent(Object imageContent) {
        this.imageContent = imageContent;
    }

    /**
     * Returns an object which represents the data to be
     * transferred.  The class of the object returned is defined
     * by the representation class of the flavor.
     *
     * @param flavor the requested flavor for the data
     * @throws java.awt.datatransfer.UnsupportedFlavorException
     *          if the requested data flavor is
     *          not supported.
     * @see java.awt.datatransfer.DataFlavor#getRepresentationClass
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (isDataFlavorSupported(flavor)) {
            // Despite what the flavor's mime type names, both text flavors return the key string,
            // not a SymbolTreeNodeObject.
            if (SYMBOL_DRAG_FLAVOR.equals(flavor)) {
                return stringContent;
            } else if (DataFlavor.stringFlavor.equals(flavor)) {
                return stringContent;
            } else if (DataFlavor.imageFlavor.equals(flavor)) {
                // This is null unless setImageContent was called; the handler in this package
                // never calls it.
                return imageContent;
            }

        } else {
            throw new UnsupportedFlavorException(flavor);
        }
        // Reached only if a flavor is supported but matched none of the branches above, which
        // cannot happen while the three checks stay the same.
        return null;
    }

    /**
     * Returns an array of DataFlavor objects indicating the flavors the data
     * can be provided in.  The array should be ordered according to preference
     * for providing the data (from most richly descriptive to least descriptive).
     *
     * @return an array of data flavors in which this data can be transferred
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // The order sets preference: the symbol flavor first, then plain text, then image.
        return new DataFlavor[]{SYMBOL_DRAG_FLAVOR, DataFlavor.stringFlavor, DataFlavor.imageFlavor};
    }

    /**
     * Returns whether or not the specified data flavor is supported for
     * this object.
     *
     * @param flavor the requested flavor for the data
     * @return boolean indicating whether or not the data flavor is supported
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return SYMBOL_DRAG_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor) || DataFlavor.imageFlavor.equals(flavor);
    }
}
