package com.fenmetor.pro.formulaCol;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import javax.swing.table.AbstractTableModel;

/**
 * An interface which needs to implement by all View classes in mvc paradigm
 */
public interface FormulaColumnView {

	/**
	 * Implemented by views whose table receives formula columns.
	 */
	public AbstractTableModel getModel();
	/**
	 * Called once a formula column has been set on the view.
	 */
	public void finalizeUIAfterSetFormulaCol();
	public DfnTableObject getTableObject();
	public void setDfnTableObject(DfnTableObject dfnTableObject);
	public DfnTableObject getDfnTableObject() ;
}
