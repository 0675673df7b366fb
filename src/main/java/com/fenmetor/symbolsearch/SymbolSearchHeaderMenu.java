/*
 * Hides the selected column of a customizable table rather than deleting it. It finds the column's
 * descriptor by header text, sets the widths of both the Swing column and the descriptor to zero,
 * pushes zero-width columns to the right end, and then has the table apply the change. A column
 * that cannot be removed, or any exception, brings up an information message instead.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.TableHeaderMenuComponent;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

public class SymbolSearchHeaderMenu extends TableHeaderMenuComponent {

	public SymbolSearchHeaderMenu(CustomizableTable customizableTable) {
		this.setCustomizableTable(customizableTable);
	}

	@Override
	public void tableColumnRemoveAction() {
		try {
			DfnColumnObject[] dfnColumnObjects = getCustomizableTable().getDfnTableObject().getColumns();
			DfnColumnObject removeableColumn = null;

			// Header text is matched case-insensitively, and the first match wins.
			for (DfnColumnObject dfnColumnObject1 : dfnColumnObjects) {
				if (dfnColumnObject1.getColumnName().equalsIgnoreCase(
						getCustomizableTable().getTable().getColumnModel().getColumn(getSelectedColumn()).getHeaderValue().toString())) {
					removeableColumn = dfnColumnObject1;
					break;
				}
			}
			// A fixed value of 1 marks a column that cannot be removed; 0, and any value of 2 or
			// more, may be hidden.
			if (removeableColumn != null && (removeableColumn.getFixed() == 0 || removeableColumn.getFixed() >= 2)) {
				TableColumn col = getCustomizableTable().getTable().getColumnModel().getColumn(getSelectedColumn());
				col.setMaxWidth(0);
				col.setMinWidth(0);
				col.setPreferredWidth(0);
				col.setWidth(0);
				removeableColumn.setColumnSize(0);
				removeableColumn.setPrefSize(0);
				// Uses the descriptor count as the column count, so this relies on the descriptor
				// array and the column model having the same length.
				int columnCount = dfnColumnObjects.length;
				// move hidden columns to the end
				getCustomizableTable().getTable().moveColumn(getSelectedColumn(), columnCount - 1);
				// Each move shifts the later columns one place left; the first position is checked
				// once more after the loop.
				for (int i = 0; i < dfnColumnObjects.length; i++) {
					if (getCustomizableTable().getTable().getColumnModel().getColumn(i).getWidth() == 0) {
						getCustomizableTable().getTable().moveColumn(i, columnCount - 1);
					}
				}
				if (getCustomizableTable().getTable().getColumnModel().getColumn(0).getWidth() == 0) {
					getCustomizableTable().getTable().moveColumn(0, columnCount - 1);
				}
				col.setResizable(false);
			} else {
				JOptionPane.showMessageDialog(this.getCustomizableTable().getTable(), Language.getString("MSG_CANNOT_REMOVE_COLUMN"), "", JOptionPane.INFORMATION_MESSAGE);
			}

			getCustomizableTable().applyChanges();
		} catch (Exception e) {
			DFNLogger.error(TableHeaderMenuComponent.class, "", e);
			JOptionPane.showMessageDialog(this.getCustomizableTable().getTable(), Language.getString("MSG_CANNOT_REMOVE_COLUMN"), "", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
