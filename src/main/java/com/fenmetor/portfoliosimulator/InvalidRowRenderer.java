/*
 * Cell renderer that paints every cell of a row in the warning colour when the row's type column
 * holds none of the accepted transaction types, and in the normal table background otherwise. The
 * import dialog installs one on each column, so a whole invalid row stands out.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class InvalidRowRenderer extends DefaultTableCellRenderer   {
	
	final ImportTransactionsDialog dialog;

	InvalidRowRenderer( ImportTransactionsDialog dialog ){
		this.dialog = dialog;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
		// For a null cell value, rendering is skipped and null is returned to the table.
		JComponent result=null;
		if(obj != null) {
			result = (JComponent)super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
		
			// Column 5 must hold the type; the row is flagged only when its text matches neither a
			// localised label nor a literal key, ignoring case. For example, Refunds matches
			// REFUNDS and keeps the normal background, while Transfer gets the warning colour.
			if (!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("PS_BUY")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("BUY")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("PS_SELL")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("SELL")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("PS_OPENING_BAL")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("Opening Balance")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("PS_DIVIDENDS")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("PS_DIVIDENDS")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("DEPOSITES")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("DEPOSITES")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("WITHDROWALS")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("WITHDROWALS")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("CHARGES")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("CHARGES")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("REFUNDS")) &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("REFUNDS")
					&&!table.getValueAt(row, 5).toString().equalsIgnoreCase(Language.getString("DIVIDEND"))  &&  !table.getValueAt(row, 5).toString().equalsIgnoreCase("DIVIDEND") ){

				result.setBackground(Theme.getColor("PF_TABLE_WORNG_HIGTLIGT"));
			}
			else{
				// Both branches set a colour because DefaultTableCellRenderer reuses one component
				// for every cell, so a warning colour would otherwise carry over to valid rows.
				// Setting it here also replaces the selection colour the superclass applied.
				result.setBackground(Theme.getColor("PF_TABLE_BACKGROUND"));
			}
		}
		return result;

	}
}
