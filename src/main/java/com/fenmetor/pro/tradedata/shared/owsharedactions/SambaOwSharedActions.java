/*
 * Confirms and submits the cancel of an existing order from an order window. After preparing the
 * shared number formats and checking the trading connection, it builds price, quantity,
 * commission, optional VAT and net-value rows and shows a cancel confirmation. Only when the
 * dialog returns 0 does it send the cancel request, using the order data object's ids and the
 * model's fields, and only then does it return true.
 */
package com.fenmetor.pro.tradedata.shared.owsharedactions;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import config.AppConfig;

import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Overrides only the cancel action of CommonOWSharedActions; every other order action is inherited
 * from that parent.
 */
public class SambaOwSharedActions extends CommonOWSharedActions {

    /**
     * No validation runs before a cancel; when trading is disconnected the dialog is skipped and
     * false is returned.
     */
    @Override
    public boolean executeCancelTransaction(OrderInterface orderWindow, JPanel parentWindow) {

        // Must run before the shared decimal and number formats are used for the rows below.
        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel model = orderWindow.getTheModel();
        OrderDataObject dataObject =orderWindow.getOrderDataObject()  ;
        if (OrderWindowSharedActions.getSharedInstance().isTradeConnected()) {

            LinkedList confirmationList = new LinkedList();
            confirmationList.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getPrice()))); //KeyValue
            // The displayed quantity is the pending amount, or the full order quantity in
            // conditional mode; e.g. 600 pending of a 1000 order shows 1000 only in conditional
            // mode.
            long quantity  =model.getPendingQty();
            if(model.isConditionalMode()){
                quantity  =model.getQty();
            }
             confirmationList.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(quantity))); //KeyValue
					// A zero commission is looked up by portfolio and trade key and written into
					// the model; with no stored entry it stays 0, and the commission row below
					// then shows 0.
					if (model.getCommission() == 0) {
                        TradePrice trdprice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(model.getPortfolio(), model.getTradeKey());
						if (trdprice != null) {
							model.setCommission(trdprice.getCommission());
						}
					}
            confirmationList.add(new KeyValue(Language.getString("TRADING_COMMISSION"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getCommission()))); //KeyValue
					// The VAT row is added only when the application configuration enables VAT
					// display.
					if(AppConfig.isShowVat()){
						confirmationList.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getVatAmount()))); //KeyValue
					}
            confirmationList.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getNetValue()))); //KeyValue
            // The quantity sent is always the pending amount, so in conditional mode it can differ
            // from the displayed figure; e.g. 600 is sent while 1000 was shown.
            quantity  =model.getPendingQty();
            // 4: cancel confirmation dialog; 0 means the user confirmed
            int i = TradeMessageDialog.showOrderConfirmationMessage(parentWindow, Language.getString("CONFIRM_TRADE"), 4, model.getSymbolKey(), confirmationList);
            if (i == 0) {
                // Identifies the order by the data object's ids and creation time, and carries the
                // model's current fields together with the behaviour rule.
                RealtimeTradeDataContext.sendCancelOrder(
                        dataObject.getOrderId(),
                        dataObject.getClientOrderID(),
                        dataObject.getOriginalClientOrderId(),
                        dataObject.getMubasherOrderNo(),
                        dataObject. getEsisOrderNo() ,
                        model.getPortfolio() ,
                        model.getExchange(),
                        model.getSymbol(), model.getSide(),
                        model.getType(),
                        model.getPrice() ,
                        model.getOrderValue(),
                        model.getMaxPrice() ,
                        model.getCurrencyCode() ,
                        quantity ,
                        model.getTiff() ,
                        model.getGoodTillLong() ,
                        model.getDisClose() ,
                        model.getMillFill() ,
                        model.getSecurityType() ,
                        model.getTWOrderID(),
                        model.getReferanceID(),
                        model.getMarketCode(),
                        model.getBrokerID() ,
                        model.getExpireDate() ,
                        model.getUserID() ,
                        model.isSliceOrderAvailable(),
                        model.getExecType(),
                        model.getTimeinterval(),
                        model.getBlocksize(),
                        dataObject.getCreateDateLg(),
                        model.getBehaviourRule());
                return true;
            }
        }
        // Reached when trading is disconnected or the confirmation is not accepted.
        return false;
    }

}
