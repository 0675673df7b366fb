/*
 * Carries watchlist tree-table rows through Swing drag-and-drop and the clipboard. It offers them
 * as a JVM-local list, as plain text and as an image. The transfer handler builds it with the
 * rows, then fills the text and image through the setters. getTransferData returns the field that
 * matches the requested flavor, so text or an image that was never set comes back as null.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.ui.dfntable.DfnTransferable;
import com.jidesoft.grid.Row;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

class WatchlistRowsTransferable extends DfnTransferable {

	/**
	 * The local object-reference MIME type hands the drop side this same List instance inside the
	 * JVM rather than a serialized copy, so moves act on the live Row objects.
	 */
	static final DataFlavor rowsFlavor = new DataFlavor(
			"application/x-java-jvm-local-objectref;class=java.util.List",
			"List of TreeTable Rows");

    private final List<Row> rows;
    
    private String stringContent;
    
    private Object  imageContent;
    
    
    public String getStringContent() {
		return stringContent;
	}

	public void setStringContent(String stringContent) {
		this.stringContent = stringContent;
	}

	public WatchlistRowsTransferable(List<Row> rows) {
        this.rows = rows;
    }

    public List<Row> getRows() {
        return rows;
    }
    
    public void setImageContent(Object imageContent) {
    	this.imageContent = imageContent;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
        // Only the three flavors returned by getTransferDataFlavors pass this check; any other
        // flavor ends in UnsupportedFlavorException.
        if (isDataFlavorSupported(flavor)) {
            if (rowsFlavor.equals(flavor))
            	return this.getRows();
            else if (DataFlavor.stringFlavor.equals(flavor)) {
                return stringContent;
            }
            else if (DataFlavor.imageFlavor.equals(flavor)) {
                return imageContent;
            }
            else
            	return this.getRows();
        }
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {rowsFlavor, DataFlavor.stringFlavor, DataFlavor.imageFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return rowsFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor) || DataFlavor.imageFlavor.equals(flavor);
    }
}
