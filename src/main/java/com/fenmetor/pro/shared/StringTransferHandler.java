/*
 * Base Swing transfer handler that moves data as plain strings. Subclasses supply exportString and
 * importString; this class wraps exports in a StringSelection, unpacks string drops, and offers
 * copy as the only source action.
 */
package com.fenmetor.pro.shared;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class StringTransferHandler extends TransferHandler {
	protected abstract String exportString(JComponent c);

	protected abstract void importString(JComponent c, String str);

	protected void importString(JComponent c, String str, Object source) {
		importString(c, str);
	}

	protected Transferable createTransferable(JComponent c) {
		return new StringSelection(exportString(c));
	}


	public int dropAction;public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * Reads the string flavor and also passes the data of the first offered flavor as the source.
	 * Any failure is swallowed and reported as false.
	 */
	public boolean importData(JComponent c, Transferable t) {
		if (canImport(c, t.getTransferDataFlavors())) {
			try {
				String str = (String) t
						.getTransferData(DataFlavor.stringFlavor);
				importString(c, str, t.getTransferData(t
						.getTransferDataFlavors()[0]));
				return true;
			} catch (UnsupportedFlavorException ufe) {
			} catch (Exception ieo) {
			}
		}
		return false;
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		for (int i = 0; i < flavors.length; i++) {
			if (DataFlavor.stringFlavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}
}
