/*
 * Tree-table row for one Alert whose children are its AlertObjects after the first one.
 */
package com.fenmetor.alertModule.alertSummary;

import com.fenmetor.alertModule.Alert;
import com.fenmetor.alertModule.AlertObject;
import com.jidesoft.grid.DefaultExpandableRow;

import java.util.ArrayList;
import java.util.List;

public class AlertExpandableRow extends DefaultExpandableRow{
    private Alert parentAlert;

    public AlertExpandableRow(Alert alert) {
        this.parentAlert = alert;
    }

    public List<?> getChildren() {
        List<AlertObject> list = new ArrayList<AlertObject>(getParentAlert().getAlertList());
        // The sublist is taken from a copy, so edits to it leave the alert's own list untouched.
        // With one item the result is empty.
        return list.subList(1, getParentAlert().getAlertList().size());
    }

    public Object getValueAt(int columnIndex) {
        // Resolves its own index through the tree model, so the row must already belong to one.
        return getTreeTableModel().getValueAt(getTreeTableModel().getRowIndex(this), columnIndex);
    }

    public boolean hasChildren() {
        return parentAlert.getAlertList().size() > 1;
    }

    public Alert getParentAlert() {
        return parentAlert;
    }
}
