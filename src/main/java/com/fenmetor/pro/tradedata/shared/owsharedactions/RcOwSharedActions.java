/*
 * Confirms and submits cancel, amend and new-order requests for an order window. Each path reads
 * the window's model, and for cancel and amend also its existing order data object, then builds
 * label/value rows for a confirmation dialog. Only when the user confirms does it pass the model
 * fields to the matching RealtimeTradeDataContext send call. Each path first calls
 * initDecimalPoints on the shared OrderWindowSharedActions instance so its formats are prepared,
 * and each returns false without sending when trading is disconnected or the dialog returns
 * anything but 0. Amend and new orders must pass the shared validation before any dialog appears,
 * and a zero commission on the model is filled from CommissionDataStore before the rows are built.
 */
package com.fenmetor.pro.tradedata.shared.owsharedactions;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import config.AppConfig;

import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Overrides three order actions of CommonOWSharedActions; the class holds no fields of its own and
 * works only through the shared singletons and the window's model.
 */
public class RcOwSharedActions extends CommonOWSharedActions {

    /**
     * Asks the user to confirm cancelling the order shown in orderWindow, then sends the cancel
     * request; returns true only when the request was sent, and runs no validation, unlike the
     * amend and new-order paths.
     */
    @Override
    public boolean executeCancelTransaction(OrderInterface orderWindow, JPanel parentWindow) {
        // Runs before getDecimalFormat and getNumberFormat are used below, so the rows are
        // formatted after the shared instance has set up its decimal points.
        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel model = orderWindow.getTheModel();
        OrderDataObject dataObject = orderWindow.getOrderDataObject();
        // When trading is not connected, no dialog is shown and control falls through to return
        // false.
        if (OrderWindowSharedActions.getSharedInstance().isTradeConnected()) {
            LinkedList confirmationList = new LinkedList();
            confirmationList.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getPrice()))); //KeyValue
            // The displayed quantity is the pending amount, except in conditional mode, where the
            // full order quantity is shown; e.g. 600 pending of a 1000 order shows 600 normally
            // and 1000 in conditional mode.
            long quantity = model.getPendingQty();
            if (model.isConditionalMode()) {
                quantity = model.getQty();
            }
            confirmationList.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(quantity))); //KeyValue
            // A zero commission is filled from the commission store, keyed by portfolio and trade
            // key; with no stored entry it stays 0. This list has no commission row, so the lookup
            // only updates the model.
            if (model.getCommission() == 0) {
                TradePrice trdprice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(model.getPortfolio(), model.getTradeKey());
                if (trdprice != null) {
                    model.setCommission(trdprice.getCommission());
                }
            }
            // The VAT row is added only when the application configuration enables VAT display.
            if (AppConfig.isShowVat()) {
                confirmationList.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getVatAmount()))); //KeyValue
            }
            confirmationList.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getNetValue()))); //KeyValue
            // The quantity sent with the cancel is the full order quantity, whatever figure was
            // displayed above; e.g. 1000 is sent even when 600 pending was shown.
            quantity = model.getQty();
            // 4: cancel confirmation dialog; 0 means the user confirmed
            int i = TradeMessageDialog.showOrderConfirmationMessage(parentWindow, Language.getString("CONFIRM_TRADE"), 4, model.getSymbolKey(), confirmationList);
            // Any other dialog result, such as a declined confirmation, sends nothing and ends at
            // return false.
            if (i == 0) {
                // Identifies the existing order by the data object's ids and creation time, and
                // repeats the model's current fields, including the behaviour rule.
                RealtimeTradeDataContext.sendCancelOrder(
                        dataObject.getOrderId(),
                        dataObject.getClientOrderID(),
                        dataObject.getOriginalClientOrderId(),
                        dataObject.getMubasherOrderNo(),
                        dataObject.getEsisOrderNo(),
                        model.getPortfolio(),
                        model.getExchange(),
                        model.getSymbol(), model.getSide(),
                        model.getType(),
                        model.getPrice(),
                        model.getOrderValue(),
                        model.getMaxPrice(),
                        model.getCurrencyCode(),
                        quantity,
                        model.getTiff(),
                        model.getGoodTillLong(),
                        model.getDisClose(),
                        model.getMillFill(),
                        model.getSecurityType(),
                        model.getTWOrderID(),
                        model.getReferanceID(),
                        model.getMarketCode(),
                        model.getBrokerID(),
                        model.getExpireDate(),
                        model.getUserID(),
                        model.isSliceOrderAvailable(),
                        model.getExecType(),
                        model.getTimeinterval(),
                        model.getBlocksize(),
                        dataObject.getCreateDateLg(),
                        model.getBehaviourRule());
                return true;
            }
        }
        return false;
    }

    /**********************************************/ //order amend region begin

    @Override
     public boolean sendAmendOrderRequest(OrderInterface orderWindow, JPanel parentWindow) {
        // Validates and confirms an amend of the existing order, then sends it; returns true only
        // when the amend request was sent.
        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel model = orderWindow.getTheModel();
        OrderDataObject dataObject = orderWindow.getOrderDataObject();
         // Validation runs before the connection check, so an invalid amend returns false even
         // when trading is disconnected; the model, data object, true and the conditional-mode
         // flag are passed straight to the shared validator.
         if (!OrderWindowSharedActions.getSharedInstance().isAmendValidationSuccess(model, dataObject, true, model.isConditionalMode())) {
            return false;
        }
        if (OrderWindowSharedActions.getSharedInstance().isTradeConnected() == true) {

            LinkedList confirmationList = new LinkedList();
            confirmationList.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getPrice()))); //KeyValue
            confirmationList.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(model.getQty()))); //KeyValue
            if (model.getCommission() == 0) {

                // Unlike the other paths, the store result is not null-checked: getCommission on a
                // null entry throws, the exception is logged, the commission stays 0 and the
                // dialog is still shown.
                try {
                     TradePrice trdprice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(model.getPortfolio(), model.getTradeKey());
                    model.setCommission(trdprice.getCommission());
                } catch (Exception e) {
                    TradeCoreLogger.error(getClass(), "Error in getting commission",e);
                }

            }
            if (AppConfig.isShowVat()) {
                confirmationList.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getVatAmount()))); //KeyValue
            }
            confirmationList.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getNetValue()))); //KeyValue

            // 3: amend confirmation dialog; 0 means the user confirmed
            int i = TradeMessageDialog.showOrderConfirmationMessage(parentWindow, Language.getString("CONFIRM_TRADE"), 3, model.getSymbolKey(), confirmationList);
            // Only a 0 result sends the amend; any other result returns false.
            if (i == 0) {

                // The amend carries the model's current quantity rather than the pending amount
                // and, unlike the cancel request, no behaviour rule.
                RealtimeTradeDataContext.sendAmendOrder(
                        dataObject.getOrderId(),
                        dataObject.getClientOrderID(),
                        dataObject.getOriginalClientOrderId(),
                        dataObject.getMubasherOrderNo(),
                        dataObject.getEsisOrderNo(),
                        model.getPortfolio(),
                        model.getExchange(),
                        model.getSymbol(),
                        model.getSide(),
                        model.getType(),
                        model.getPrice(),
                        model.getOrderValue(),
                        model.getMaxPrice(),
                        model.getCurrencyCode(),
                        model.getQty(),
                        model.getTiff(),
                        model.getGoodTillLong(),
                        model.getDisClose(),
                        model.getMillFill(),
                        model.getSecurityType(),
                        model.getTWOrderID(),
                        model.getReferanceID(),
                        model.getMarketCode(),
                        model.getBrokerID(),
                        model.getExpireDate(),
                        model.getUserID(),
                        model.isSliceOrderAvailable(),
                        model.getExecType(),
                        model.getTimeinterval(),
                        model.getBlocksize(),
                        dataObject.getCreateDateLg());
                return true;
            }
        }
        return false;
    }
  
    /************************************************/ //order new region begin

    @Override
    protected boolean sendNewOrderRequest(OrderInterface orderWindow, boolean conditonalEnabled, JPanel parentWindow) {
        // Validates a new order, shows a confirmation and, on confirmation, sends it and notifies
        // the window; returns true only in that case. conditonalEnabled is passed through to the
        // validator.
        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel model = orderWindow.getTheModel();
         if (!OrderWindowSharedActions.getSharedInstance().isAllValidationSuccess(model, true, conditonalEnabled)) {
            return false;
        }
        if (OrderWindowSharedActions.getSharedInstance().isTradeConnected() == true) {

            LinkedList confirmationList = new LinkedList();
            confirmationList.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getPrice()))); //KeyValue
            confirmationList.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(model.getQty()))); //KeyValue

            // Commission and VAT are each filled only when zero, with a separate store lookup for
            // each; a missing entry leaves the value at 0, and a VAT of 0 is then what the VAT row
            // shows.
            if (model.getCommission() == 0) {
                TradePrice trdprice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(model.getPortfolio(), model.getTradeKey());
                if (trdprice != null) {
                    model.setCommission(trdprice.getCommission());
                }
            }
            if (model.getVatAmount() == 0) {
                TradePrice trdprice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(model.getPortfolio(), model.getTradeKey());
                if (trdprice != null) {
                    model.setVatAmount(trdprice.getVatAmount());
                }
            }
            if (AppConfig.isShowVat()) {
                confirmationList.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getVatAmount()))); //KeyValue
            }
            confirmationList.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getNetValue()))); //KeyValue
            // The order side is passed where the cancel and amend paths pass the fixed dialog
            // types 4 and 3.
            int i = TradeMessageDialog.showOrderConfirmationMessage(parentWindow, Language.getString("CONFIRM_TRADE"), model.getSide(), model.getSymbolKey(), confirmationList);
            if (i == 0) {
                // process order                
                TradeCoreLogger.log(getClass(), "..........Going to Send New Order.......................");
                // Built only from the model, with stop-loss, take-profit, condition dates, stop
                // type, bracket and trailing-stop fields that the cancel and amend requests do not
                // carry.
                RealtimeTradeDataContext.sendBasicNewOrder(
                        model.getPortfolio(),
                        model.getExchange(),
                        model.getSymbol(),
                        model.getSide(),
                        model.getType(),
                        model.getPrice(),
                        model.getOrderValue(),
                        model.getMaxPrice(),
                        model.getCurrencyCode(),
                        model.getQty(),
                        model.getTiff(),
                        model.getGoodTillLong(),
                        model.getDisClose(),
                        model.getMillFill(),
                        model.getSecurityType(),
                        model.getTWOrderID(),
                        model.getReferanceID(),
                        model.getMarketCode(),
                        model.getBrokerID(),
                        model.getExpireDate(),
                        model.getUserID(),
                        model.getStopLoss(),
                        1,
                        model.getBehaviourRule(),
                        model.getConditionStartDate(),
                        model.getRuleExpireDate(),
                        model.getTakeProfit(),
                        model.isSliceOrderAvailable(),
                        model.getExecType(),
                        model.getTimeinterval(),
                        model.getBlocksize(),
                        model.getStopType(),
                        model.isIsbracketEnable(),
                        model.getTrailStopPrice(),
                        model.getBracketRule());
                // Called only after the send call returns, so the window is not notified when the
                // dialog is declined or trading is disconnected.
                orderWindow.completed();
                TradeCoreLogger.log(getClass(), "..........End to Send New Order.......................");
                return true;
            }

        }

        // Reached when trading is disconnected or the confirmation is not accepted.
        return false;
    }
}
