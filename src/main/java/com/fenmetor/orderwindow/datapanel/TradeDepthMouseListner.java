/*
 * On mouse release over a bid or ask depth table, takes the selected row's DataObject from the
 * table model and passes it, with the side flag given at construction, to the order window's
 * changeFromDepth.
 */
package com.fenmetor.orderwindow.datapanel;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TradeDepthMouseListner extends MouseAdapter {

    private OrderWindow orderWindowPlugin;
    private DfnTable dfnTable;
    private boolean isBid;

    public TradeDepthMouseListner(AbstractPlugin plugin, DfnTable dfnTable, boolean isBid) {
        // The cast happens once here, so a plugin that is not an OrderWindow fails at construction
        // rather than on a click.
        this.orderWindowPlugin = (OrderWindow) plugin;
        this.dfnTable = dfnTable;
        this.isBid = isBid;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (dfnTable.getTable().getSelectedRowCount() > 0) {
            // Queries the model at the selected row with column index -8 and casts the result to
            // DataObject. The selected row index is passed to the model unchanged.
            DataObject dataObject = (DataObject) dfnTable.getTable().getModel().getValueAt(dfnTable.getTable().getSelectedRow(), -8);
            orderWindowPlugin.changeFromDepth(isBid, dataObject);
        }
    }
}
