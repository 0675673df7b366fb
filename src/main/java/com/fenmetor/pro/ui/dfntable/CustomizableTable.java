/*
 * Contract for a customizable table component. It exposes its settings object, table and
 * container, applies changes, fits columns to a width, and routes column removal.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.Container;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.JTable;

public interface CustomizableTable {
    public DfnTableObject getDfnTableObject();

    public void applyChanges();
    public void adjustColumns(BigInteger width, Vector invisibleColumns);

    public JTable getTable();
    public Container getTableContainer();
    public void setFilterColumns();
    public void hideTitleBarOption();

    public void routeColumnRemoveAction(DfnColumnObject dfnColumnObject);
}
