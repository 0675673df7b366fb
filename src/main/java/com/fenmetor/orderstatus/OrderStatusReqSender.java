/*
 * Background thread that polls every second for the fill details of the order held by an
 * OSTableModel. Each pass looks the order up by client order ID in a trading data store. It sends
 * a fill request when the stored status is partially filled or differs from the previous pass. The
 * model's order is read again on every pass, so it can be swapped while the thread runs, and the
 * loop ends after setActive(false).
 */
package com.fenmetor.orderstatus;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.tradedata.TradeContext;
import com.fenmetor.pro.tradedata.beans.OrderDetail;
import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.trade.sdk.core.TradingConnection;

public class OrderStatusReqSender extends Thread{
    private OSTableModel osTableModel;
    /**
     * Starts at '0', so on the first pass any other stored status, for example '2', triggers a
     * request.
     */
    private char prevStatus = '0';
    private boolean isActive = true;
    private AbstractTradingDataStore sds;
    private TradeDataObject dataObject;

    public OrderStatusReqSender(OSTableModel osTableModel) {
        this.osTableModel = osTableModel;
        sds = TradeContext.getSharedInstance().getAbstractTradeDataStore(2, 103);
        setName("Order Detail Request Sender");
    }

    public void run(){
        try {

            while (isActive) {
                if(osTableModel != null && osTableModel.getOrder() != null){
                    dataObject = sds.getTradeObject("", osTableModel.getOrder().getClientOrderID());

                    // request fills while partially filled ('1') or whenever the status changed
                    if (dataObject instanceof OrderDetail) {
                        if (((OrderDetail) dataObject).getOrderStatus() == '1' || ((OrderDetail) dataObject).getOrderStatus() != prevStatus) {
                            TradingConnection.getSharedInstance().requestFillingDetails(osTableModel.getOrder());
                        }
                    }

                    // prevStatus comes from the model's order, while the check above uses the
                    // store's OrderDetail. If the two statuses differ, a request is sent on every
                    // pass.
                    prevStatus = osTableModel.getOrder().getOrderStatus();
                }
                try {
                    // An interrupt during the sleep is ignored, so after setActive(false) the
                    // thread can take up to one more second to stop.
                    sleep(1000);
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            DFNLogger.error(OrderStatusReqSender.class, "Exception in OrderStatusReqSender", e);
        }
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }
}
