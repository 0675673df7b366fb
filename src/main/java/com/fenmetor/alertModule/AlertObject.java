/*
 * Holds one alert condition as a parameter, a comparison and a value, and serves as a JIDE row
 * under an expandable parent row. A fresh condition tests LAST_TRADE_PRICE with value 0, using the
 * comparison AlertUtils gives for GREATER_THAN.
 */
package com.fenmetor.alertModule;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;

/**
 * One condition of an alert: a price field, a comparison (">", ">=", "=", "<", "<=") and a value.
 * In the alert summary it is a child row under its alert's row.
 */
public class AlertObject implements Row, Cloneable {
    private String parameter = "LAST_TRADE_PRICE";
    private String criteria = AlertUtils.getProperty("GREATER_THAN");
    private double value;
    private Expandable parent;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Expandable getParent() {
        return parent;
    }

    public void setParent(Expandable parent) {
        this.parent = parent;
    }

    /**
     * Finds its own row index in the parent's tree table model and reads that cell. It returns
     * null when the parent is not a DefaultExpandableRow or has no model.
     */
    public Object getValueAt(int column) {
        if (parent instanceof DefaultExpandableRow) {
            TreeTableModel model = ((DefaultExpandableRow) parent).getTreeTableModel();
            if (model != null) {
                return model.getValueAt(model.getRowIndex(this), column);
            }
        }
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AlertObject copy = (AlertObject) super.clone();
        // The copy starts with no parent row, so it cannot read cells through the original's
        // model.
        copy.parent = null;
        return copy;
    }
}
