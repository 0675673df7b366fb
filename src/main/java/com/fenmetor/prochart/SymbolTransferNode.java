/*
 * Wraps one SymbolNode as drag-and-drop data, so a dragged symbol can be dropped as the node
 * object, as a symbol key string or as a plain-text stream. getTransferData picks its result by
 * position in the flavor array: index 0 yields the node, index 1 the key, and index 2 the text
 * bytes.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.swing.tree.DefaultMutableTreeNode;

class SymbolTransferNode extends DefaultMutableTreeNode implements Transferable {
	static final int FLAG_NONE = 0;
	static final int FLAG_COPY = 1;
	static final int FLAG_SINGLE = 1;
	/**
	 * A serialized-object flavor whose representation class is DefaultMutableTreeNode;
	 * getTransferData returns the wrapped SymbolNode for it.
	 */
	public static final DataFlavor DEFAULT_MUTABLE_TREENODE_FLAVOR = new DataFlavor(DefaultMutableTreeNode.class, "Default Mutable Tree Node");
	static DataFlavor[] supportedFlavors = {DEFAULT_MUTABLE_TREENODE_FLAVOR, DataFlavor.stringFlavor, DataFlavor.plainTextFlavor};

	private SymbolNode node;

	public SymbolTransferNode(SymbolNode node) {
		this.node = node;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, UnsupportedEncodingException {
		Object returnValue = null;

		if (flavor.equals(supportedFlavors[0]))
			returnValue = node;
		else if (flavor.equals(supportedFlavors[1])) {
			if (this.node == null)
				returnValue = node.toString();
			else {
				// Builds the key from the symbol and exchange, passing the exchange for both of
				// the last two arguments.
				returnValue = SharedMethods.getSymbolKey(node.getSymbol(), node.getExchange(), node.getExchange());
			}
		} else if (flavor.equals(supportedFlavors[2])) {
			String treeString = "";

			if (this.node == null)
				treeString = node.toString();
			else
				treeString = node.toString();

			// Encodes with Java's "Unicode" charset, which writes UTF-16 with a byte-order mark,
			// matching the charset=unicode that plainTextFlavor declares.
			returnValue = new ByteArrayInputStream(treeString.getBytes("Unicode"));
		} else
			throw new UnsupportedFlavorException(flavor);

		return returnValue;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		boolean returnValue = false;
		// DataFlavor.equals compares MIME type and representation class, so an equal flavor built
		// elsewhere also matches.
		for (int i = 0, n = supportedFlavors.length; i < n; i++) {
			if (flavor.equals(supportedFlavors[i])) {
				returnValue = true;
				break;
			}
		}

		return returnValue;
	}
}
