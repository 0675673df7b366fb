/*
 * Plugin window that shows the details of one order. setStatus builds the UI from the factory's
 * panel, registers its tables for one-second refreshes and may switch on the shared order list
 * updater. setOrderObj stores the order, passes it to the panel and requests its fill and
 * cancel/modify details on a new thread. Activation toggles the shared updater, and closePlugin
 * deactivates it, unregisters the tables and stops their request threads.
 */
package com.fenmetor.orderstatus;

import com.fenmetor.orderstatus.orderstatuspanels.OrderStatusPanel;
import com.fenmetor.orderstatus.orderstatuspanels.OrderStatusPanelsFactory;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.dataupdate.TradeComponentUpdateContext;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.updaters.OrderListUpdater;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class OrderStatus extends AbstractPlugin {

    private OrderDataObject orderDataObject;
    private OrderStatusPanel orderStatusPanel;
    private boolean isActive = true;

    private void createUI() {
        setLayout(new BorderLayout());
        // The factory may return no panel, and then nothing is added and no tables are registered.
        orderStatusPanel = OrderStatusPanelsFactory.getSharedInstance().getOrderStatusPanel();
        if (orderStatusPanel != null) {
            orderStatusPanel.setAbstractPlugin(this);
            add(orderStatusPanel.buildComponent(), BorderLayout.CENTER);

            // add tables to get updated
            for (OrderStatusTable table : orderStatusPanel.getStatusTable()) {
                // closePlugin removes these same registrations, so the refresh thread type used
                // here must match the one used there.
                addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, table);
            }
        }
        GUISettings.applyOrientation(this);

        // adding the label to get the colors updated.
        TradeComponentUpdateContext.getSharedInstance().putTradeLabel(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this) ;
    }

    public AbstractPlugin createFreshCopy(String tabId, String key) {
        OrderStatus plugin = new OrderStatus();
        // The copy shares this plugin's beans but is given tabId as its plugin ID.
        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(tabId);
        return plugin;
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(OrderStatus.class, "[applyTheme()]", e);
        }
    }

    public int getComponentHeight() {
        // Asks the factory for its panel rather than reading the field, so it works before
        // setStatus has built the UI.
        return OrderStatusPanelsFactory.getSharedInstance().getOrderStatusPanel().getPanelHeight();
    }

    public void setStatus(Object[] objects) {
        super.setStatus(objects);
        Theme.getSharedInstance().registerComponent(this);
        // The UI is built only after super.setStatus. An order stored earlier by setOrderObj is
        // then pushed to the new panel, because setOrderObj skips the panel while it is null.
        createUI();
        if (orderStatusPanel != null && orderDataObject != null) {
            orderStatusPanel.setOrderObject(orderDataObject);
        }
        if(initiallyActiveOnRoot)                                                   //Creating order state update only after ui is loaded
            OrderListUpdater.getSharedInstance().setActive(true);
    }

    public void setActiveOnRoot(boolean activeOnRoot) {
        isActive = activeOnRoot;
        OrderListUpdater.getSharedInstance().setActive(isActive);
        if(isActive){
            // Activation also interrupts the updater thread, while deactivation only marks the
            // updater inactive.
            OrderListUpdater.getSharedInstance().interruptThread();
        }
    }

    /**
     * Stops the updater and each table's request thread, when a panel was created, before
     * closing.
     */
    public boolean closePlugin() {
        // The shared updater is stopped before the tables are unregistered and their request
        // threads are stopped.
        isActive = false;
        OrderListUpdater.getSharedInstance().setActive(isActive);
        
        if (orderStatusPanel != null) {
            for (OrderStatusTable table : orderStatusPanel.getStatusTable()) {
                removeUpdatableTable(Constants.ThreadTypes.ONE_SECOND, table);
                table.stopRequestSenderThread();
            }
        }

        return super.closePlugin();
    }

    public boolean isActiveOnRoot() {
        return isActive;
    }

    public void setOrderObj(OrderDataObject orderDataObject) {
        this.orderDataObject = orderDataObject;
        try {
            if (orderStatusPanel != null && orderDataObject != null) {
                // A final local copy is captured by the Runnable, so later changes to the field do
                // not alter which order is requested.
                final OrderDataObject order = orderDataObject;
                Runnable requestThread = new Runnable() {
                    public void run() {
                        TradingConnection.getSharedInstance().requestFillingDetails(order);
                        TradingConnection.getSharedInstance().requestCancledModifiedDetails(order);
                    }
                };
                
                // The two requests run on their own named thread, so the caller does not wait for
                // them.
                new Thread(requestThread,"Order Status request Thread").start();
                orderStatusPanel.setOrderObject(orderDataObject);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatus.class, "Error:", e);
        }
    }

    public String getPortfolioID() {

        return orderDataObject.getPortfolioNo();

    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("trade/orderdetails.gif");
    }

    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        // Returns an empty state, so no order is saved with the workspace.
        return new Object[0];
    }

    public void exitThread() {
        // Sends the fill and cancel/modify requests again for the order already held and pushes it
        // to the panel.
        setOrderObj(orderDataObject);
    }

    public void cleanUpData()
    {
        // Needs the panel that setStatus builds.
        orderStatusPanel.cleanUp();
    }

    public boolean isTradePlugin() {
        return true;
    }
    
}
