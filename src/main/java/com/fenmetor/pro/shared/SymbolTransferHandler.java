/*
 * Drag-and-drop handler for symbol tables, shared as one instance through getSharedInstance. A
 * drag exports the symbol key of the single selected row, read from the table model or from the
 * DfnTable registered with setSourceComponent. A drop hands the string to the plugin that contains
 * the target component. selectedSymbol is held only between export and exportDone.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.SortableTable;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTable;

public class SymbolTransferHandler extends StringTransferHandler {
	private int[] dragRows;
	private int[] dragColumns;
	private static SymbolTransferHandler self = null;
	private BufferedImage image[][];
	private String selectedSymbol = null;
	private DfnTable sourceTable = null;
	public AbstractPlugin target;
	private int row;
	private int[] columns;

	/**
	 * Records the single selected row and all selected columns as the drag state before exporting
	 * the symbol.
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable) c;
		dragRows = new int[]{table.getSelectedRow()};
		dragColumns = table.getSelectedColumns();
		return new StringSelection(exportString(c));
	}

	public void setDragRows(int[] dragRows) {
		this.dragRows = dragRows;
	}

	public void setDragColumns(int[] dragColumns) {
		this.dragColumns = dragColumns;
	}

	@Override
	public void exportDone(javax.swing.JComponent source, Transferable data, int action) {
		selectedSymbol = null;
	}


	/**
	 * Exports nothing unless exactly one row is selected. A filterable model is asked for column
	 * -9 of that row; otherwise the registered source table supplies the row's symbol key. Any
	 * exception yields null.
	 */
	@Override
	protected String exportString(JComponent c) {
		try {
			SortableTable table = (SortableTable) c;
			if (table.getSelectedRowCount() != 1) {
				return null;
			}
			row = table.getSelectedRow();
			if (table.getModel() instanceof IFilterableTableModel) {
				selectedSymbol = (String) table.getModel().getValueAt(row, -9);
			} else {
				selectedSymbol = sourceTable.getModel().getSelectedDataObject(row).getSymbolKey();
			}
			return selectedSymbol;
		} catch (Exception ex) {
			return null;
		}
	}



	@Override
	protected void importString(JComponent c, String str) {
		try {
			target = SharedMethods.getParentPlugin(c);
			if (target != null) {
				target.setDragDropString(str, c);


			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Unlike the two-argument form, this passes the transfer source on to the plugin and logs
	 * failures instead of ignoring them.
	 */
	@Override
	protected void importString(JComponent c, String str, Object source) {
		try {
			target = SharedMethods.getParentPlugin(c);
			if (target != null) {
				target.setDragDropString(str, c, source);


			}
		} catch (Exception ex) {
			DFNLogger.error(getClass(), "", ex);
		}
	}

	public BufferedImage[][] getSymbolDragImage() {
		return image;
	}

	public void clearDragImage() {
		image = null;
	}

	public static SymbolTransferHandler getSharedInstance() {
		if (self == null) {
			self = new SymbolTransferHandler();
		}
		return self;
	}

	public void setSourceComponent(DfnTable component) {
		this.sourceTable = component;
	}


}
