/*
 * Combo box model that takes its items from a replaceable OperatorComboItem array, while
 * DefaultComboBoxModel keeps track of the selection.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import javax.swing.DefaultComboBoxModel;

public class OperatorComboBoxModel extends DefaultComboBoxModel {

    private OperatorComboItem[] functions = null;

    public OperatorComboBoxModel(OperatorComboItem[] list) {
        functions = list;
    }

    /**
     * Replaces the items without notifying any listeners.
     */
    public void setList(OperatorComboItem[] list) {
        functions = list;
    }

    public Object getSelectedItem() {
		try {
			return (OperatorComboItem) (super.getSelectedItem());
		} catch (Exception ex) {
			// A selection that is not an OperatorComboItem fails the cast and is returned as it
			// is.
			return super.getSelectedItem();
		}
	}

	public int getSize() {
		try {
			// A null array throws here and is reported as size 0.
			return functions.length;
		} catch (Exception ex) {
			return 0;
		}
	}

	public Object getElementAt(int index) {
		return functions[index];
	}
}
