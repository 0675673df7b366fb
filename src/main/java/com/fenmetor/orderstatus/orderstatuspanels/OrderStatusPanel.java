package com.fenmetor.orderstatus.orderstatuspanels;

import com.fenmetor.orderstatus.OrderStatusTable;
import com.fenmetor.orderstatus.OrderStatusTableModel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * the class is responsible for generating order states panels - maintain one table
 */
public abstract class OrderStatusPanel extends JPanel {

    /**
     * the panel have one table that will host its executions
     */
    protected OrderStatusTableModel tableModel;
    /**
     * Table hosting the order's executions. Subclasses create it in buildComponent.
     */
    protected OrderStatusTable orderTable;
    protected DfnTableObject dfnTableObject;
    protected AbstractPlugin plugin;
    protected final static String DASH = "-";

    public OrderStatusPanel() {
        // Field initializers have already run at this point, so dfnTableObject is always null here
        // and the table settings are always loaded.
        if (dfnTableObject == null) {
            dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ORDER_STATUS_TABLE");
        }
    }
    /**
     * generate the panel
     */
    public JPanel buildComponent(){
        // Returns null unless a subclass overrides it.
        return null;
    }

    public void setOrderObject(OrderDataObject dataObject){

    }

    public ArrayList<OrderStatusTable> getStatusTable(){
        ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
        // Holds whatever orderTable is, which is null before buildComponent has run.
        tableList.add(orderTable);
        return tableList;
    }

    /**
     * this is the preferred height of this panel for this dialog view
     */
    public int getPanelHeight(){
        return 500;
    }

    public void setAbstractPlugin(AbstractPlugin plugin) {
        this.plugin  =plugin;
    }

    public void cleanUp(){
        //clean up added labels
    }

}
