/*
 * Holds the order-window actions shared across markets. Each action reads the OrderWindowModel and
 * OrderDataObject behind an OrderInterface and checks them through the OrderWindowSharedActions
 * singleton. It then builds a list of labelled rows: price, quantity, commission, optional VAT and
 * net value. That list goes to a confirmation dialog, and only on OK is the new, amend or cancel
 * request sent through RealtimeTradeDataContext. A zero commission, and for new orders a zero VAT,
 * is filled into the model from CommissionDataStore before the rows are built, so the dialog and
 * the request read the same values. Several hooks here return true or do nothing, and
 * KuwaitOwSharedActions overrides sendNewOrderRequest.
 */
package com.fenmetor.pro.tradedata.shared.owsharedactions;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import config.AppConfig;

import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Has no fields; all state lives in the passed models and in the singletons it calls.
 */
public class CommonOWSharedActions {

    /**
     * Always returns true and leaves the model untouched.
     */
    protected boolean sendBasketOrderAmend(OrderWindowModel orderWindowModel) {
        return true;
    }

    public void addToBasketOrder(OrderInterface owi, String basketName) {
        OrderWindowModel orderWindowModel = owi.getTheModel();

            // The three checks run left to right and stop at the first false, so the basket is
            // only touched once input and full validation pass. A false from addToBasket shows no
            // message and does not call completed().
            if (owi.validateInputs()
                    && OrderWindowSharedActions.getSharedInstance().isAllValidationSuccess(orderWindowModel, true, orderWindowModel.isConditionalMode())
                    && BasketOrderDataStore.getSharedInstance().addToBasket(basketName, orderWindowModel)) {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("BO_ADDED_TO_BASKET"));
                // showMessageDialog is modal, so completed() runs only after the user dismisses
                // the success message.
                owi.completed();
            }
    }

    /**
     * Always returns true, whatever the symbol.
     */
    public boolean isValidMarginSymbol(OrderWindowModel orderWindowModel) {
        return true;
    }

    public boolean executeAmendTransaction(OrderInterface owi , JPanel panel) {
        OrderWindowModel orderWindowModel = owi.getTheModel();
        // Invalid input, or any side other than the two below, returns false with no dialog.
        // Otherwise the result is whatever sendAmendOrderRequest returns.
        if (owi.validateInputs()) {
            // only buy (1) and sell (2) orders can be amended
            if ((orderWindowModel.getSide() == 1)
                    || (orderWindowModel.getSide() == 2)) {
                return sendAmendOrderRequest(owi, panel);
            }
        }
        return false;
    }

    /**
     * Always returns true.
     */
    public boolean sendBasketOrderCancel(OrderWindowModel orderWindowModel) {
        return true;
    }

    public boolean executeCancelTransaction(OrderInterface owi, JPanel panel) {
        // initDecimalPoints runs before getDecimalFormat is read, so the formatting below follows
        // whatever it sets.
        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel orderWindowModel = owi.getTheModel();
        OrderDataObject orderDataObject = owi.getOrderDataObject();
        // When trading is not connected, the method returns false with no dialog and no request.
        if (OrderWindowSharedActions.getSharedInstance().isTradeConnected()) {
            LinkedList<KeyValue<Object>> connectedProperties = new LinkedList<KeyValue<Object>>();
            connectedProperties.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getPrice())));
            // For a normal order the dialog shows the pending quantity. For example, a model
            // holding 1000 ordered and 600 pending shows 600, while in conditional mode it shows
            // the full 1000.
            long quantity = orderWindowModel.getPendingQty();
            if (orderWindowModel.isConditionalMode()) {
                quantity = orderWindowModel.getQty();
            }
            connectedProperties.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(quantity)));
            // A zero commission counts as not yet known and is looked up by portfolio and trade
            // key. If the store has no entry, the row shows zero. The model is changed in place,
            // so later readers see the looked-up value.
            if (orderWindowModel.getCommission() == 0) {
                Object commObj =     CommissionDataStore.getSharedInstance().getTradeObject(orderWindowModel.getPortfolio(), orderWindowModel.getTradeKey());
                if (commObj != null) {
                    TradePrice priceObj = (TradePrice) commObj;
                    orderWindowModel.setCommission(priceObj.getCommission());
                }
            }

            connectedProperties.add(new KeyValue(Language.getString("TRADING_COMMISSION"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getCommission())));

            // The VAT row appears only when AppConfig enables it. VAT is not looked up here, so
            // the row shows whatever the model already holds.
            if(AppConfig.isShowVat()){
                connectedProperties.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getVatAmount())));
            }


            connectedProperties.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getNetValue())));
            // The request carries the full model quantity in both modes, not the pending quantity
            // the dialog showed.
            quantity = orderWindowModel.getQty();
            // 4 marks a cancel confirmation
            int i = TradeMessageDialog.showOrderConfirmationMessage(panel, Language.getString("CONFIRM_TRADE"), 4, orderWindowModel.getSymbolKey(), connectedProperties);
            // Any return value other than OK_OPTION returns false and sends nothing.
            if (i == JOptionPane.OK_OPTION) {

                // Order identifiers come from the OrderDataObject as received, and order terms
                // come from the model. The cancel request ends with the model's behaviour rule,
                // which the amend request does not pass.
                RealtimeTradeDataContext.sendCancelOrder(orderDataObject.getOrderId(), orderDataObject.getClientOrderID(), orderDataObject.getOriginalClientOrderId(), orderDataObject.getMubasherOrderNo(), orderDataObject.getEsisOrderNo(),
                        orderWindowModel.getPortfolio(), orderWindowModel.getExchange(), orderWindowModel.getSymbol(), orderWindowModel.getSide(), orderWindowModel.getType(),
                        orderWindowModel.getPrice(), orderWindowModel.getOrderValue(), orderWindowModel.getMaxPrice(), orderWindowModel.getCurrencyCode(), quantity, orderWindowModel.getTiff(), orderWindowModel.getGoodTillLong(),
                        orderWindowModel.getDisClose(), orderWindowModel.getMillFill(), orderWindowModel.getSecurityType(), orderWindowModel.getTWOrderID(), orderWindowModel.getReferanceID(), orderWindowModel.getMarketCode(),
                        orderWindowModel.getBrokerID(), orderWindowModel.getExpireDate(), orderWindowModel.getUserID(), orderWindowModel.isSliceOrderAvailable(), orderWindowModel.getExecType(),
                        orderWindowModel.getTimeinterval(), orderWindowModel.getBlocksize(), orderDataObject.getCreateDateLg(), orderWindowModel.getBehaviourRule());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike cancel, amend validation against the original order must pass before the connection
     * check, and both the dialog and the request use the model's full quantity.
     */
    public boolean sendAmendOrderRequest(OrderInterface owi, JPanel panel) {

        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel orderWindowModel = owi.getTheModel();
        OrderDataObject orderDataObject = owi.getOrderDataObject();

        // Amend validation runs first, so it is evaluated even when trading is disconnected. A
        // false from either check returns false with no dialog.
        if (OrderWindowSharedActions.getSharedInstance().isAmendValidationSuccess(orderWindowModel, orderDataObject, true, orderWindowModel.isConditionalMode())
                && OrderWindowSharedActions.getSharedInstance().isTradeConnected()) {

            LinkedList<KeyValue<Object>> connectedProperties = new LinkedList<KeyValue<Object>>();

            connectedProperties.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getPrice())));
            connectedProperties.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(orderWindowModel.getQty())));
            if (orderWindowModel.getCommission() == 0) {
                // No null check is made on the store entry here. Any exception from the lookup,
                // the cast or the getter is caught and logged, and setCommission is skipped, so
                // the commission stays zero.
                try {
                    TradePrice priceObj = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(orderWindowModel.getPortfolio(), orderWindowModel.getTradeKey());
                    orderWindowModel.setCommission(priceObj.getCommission());
                } catch (Exception e) {
                    TradeCoreLogger.error(CommonOWSharedActions.class, "Error in getting commission", e);
                }
            }
            connectedProperties.add(new KeyValue(Language.getString("TRADING_COMMISSION"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getCommission())));
            if(AppConfig.isShowVat()){
                connectedProperties.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getVatAmount())));
            }

            connectedProperties.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getNetValue())));

            // 3 marks an amend confirmation
            int i = TradeMessageDialog.showOrderConfirmationMessage(panel, Language.getString("CONFIRM_TRADE"), 3, orderWindowModel.getSymbolKey(), connectedProperties);
            if (i == JOptionPane.OK_OPTION) {


                // Sent only on OK. Identifiers come from the original order object, terms come
                // from the edited model, and the order's creation date goes last.
                RealtimeTradeDataContext.sendAmendOrder(orderDataObject.getOrderId(), orderDataObject.getClientOrderID(), orderDataObject.getOriginalClientOrderId(), orderDataObject.getMubasherOrderNo(), orderDataObject.getEsisOrderNo(),
                        orderWindowModel.getPortfolio(), orderWindowModel.getExchange(), orderWindowModel.getSymbol(), orderWindowModel.getSide(), orderWindowModel.getType(),
                        orderWindowModel.getPrice(), orderWindowModel.getOrderValue(), orderWindowModel.getMaxPrice(), orderWindowModel.getCurrencyCode(), orderWindowModel.getQty(), orderWindowModel.getTiff(), orderWindowModel.getGoodTillLong(),
                        orderWindowModel.getDisClose(), orderWindowModel.getMillFill(), orderWindowModel.getSecurityType(), orderWindowModel.getTWOrderID(), orderWindowModel.getReferanceID(), orderWindowModel.getMarketCode(),
                        orderWindowModel.getBrokerID(), orderWindowModel.getExpireDate(), orderWindowModel.getUserID(), orderWindowModel.isSliceOrderAvailable(), orderWindowModel.getExecType(),
                        orderWindowModel.getTimeinterval(), orderWindowModel.getBlocksize(), orderDataObject.getCreateDateLg());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds a fresh model from a received order by mapping order fields onto model fields. The
     * client order ID fills both the order number and the reference ID, and time in force and
     * expire time each fill two model fields.
     */
    public OrderWindowModel objectConvertToModel(OrderDataObject order) {
        OrderWindowModel orderWindowModel = new OrderWindowModel(order.getOrderSymbol(), order.getSecurityExchange());
        orderWindowModel.setPortfolio(order.getPortfolioNo());
        orderWindowModel.setOrderNum(order.getClientOrderID());
        orderWindowModel.setSymbol(order.getOrderSymbol());
        orderWindowModel.setExchange(order.getSecurityExchange());
        orderWindowModel.setPortfolio(order.getPortfolioNo());
        orderWindowModel.setPrice(order.getPrice());
        orderWindowModel.setQty(order.getOrderQuantity());
        orderWindowModel.setReferanceID(order.getClientOrderID());
        orderWindowModel.setSide(order.getOrderSide());
        orderWindowModel.setType(order.getOrderType());
        orderWindowModel.setDisClose(order.getMaximumFloor());
        orderWindowModel.setMillFill(order.getMinimumQuantity());
        orderWindowModel.setFillQty(order.getCumulativeQuantity());
        orderWindowModel.setPendingQty(order.getLeavesQuantity());
        orderWindowModel.setTiff(order.getTimeInForce());
        orderWindowModel.setGoodTill(order.getTimeInForce());
        orderWindowModel.setExpireDate(order.getExpireTime());
        orderWindowModel.setGoodTillStr(order.getExpireTime());
        // Algo fields are set only when the order has an algo condition; otherwise the model keeps
        // its own values for them.
        if (order.getAlgoCondition() != null) {
            orderWindowModel.setExecType(order.getAlgoCondition().getAlgoType());
            try {
                // A slice block or interval that is null, not a number or out of range falls back
                // to 0. For example, "abc" gives a block size of 0 and does not stop the
                // conversion.
                orderWindowModel.setBlocksize(Integer.parseInt(order.getAlgoCondition().getSliceOrderBlock()));
            } catch (Exception ee) {
                orderWindowModel.setBlocksize(0);
            }
            try {
                orderWindowModel.setTimeinterval(Long.parseLong(order.getAlgoCondition().getSliceOrderInterval()));
            } catch (Exception ee) {
                orderWindowModel.setTimeinterval(0L);
            }
        }
        orderWindowModel.setIsBasketOrder(order.isBasketOrder());
        return orderWindowModel;
    }

    /**
     * New-order flow: full validation in the given conditional mode and a connection check, then
     * commission and VAT lookup, confirmation, sending, and completed() on the window.
     */
    protected boolean sendNewOrderRequest(OrderInterface owi, boolean conditionalMode, JPanel panel) {

        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel orderWindowModel = owi.getTheModel();

        if (OrderWindowSharedActions.getSharedInstance().isAllValidationSuccess(orderWindowModel, true, conditionalMode)
                && OrderWindowSharedActions.getSharedInstance().isTradeConnected()) {
            LinkedList<KeyValue<Object>> connectedProperties = new LinkedList<KeyValue<Object>>();
            connectedProperties.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getPrice())));

            connectedProperties.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(orderWindowModel.getQty())));
            if (orderWindowModel.getCommission() == 0) {
                Object commObj =     CommissionDataStore.getSharedInstance().getTradeObject(orderWindowModel.getPortfolio(), orderWindowModel.getTradeKey());
                if (commObj != null) {
                    TradePrice priceObj = (TradePrice) commObj;
                    orderWindowModel.setCommission(priceObj.getCommission());
                }
            }


                // VAT is looked up separately from commission, each only when its own model value
                // is zero. A model that already has a commission still gets its VAT filled.
                if (orderWindowModel.getVatAmount() == 0) {
                    Object commObj =     CommissionDataStore.getSharedInstance().getTradeObject(orderWindowModel.getPortfolio(), orderWindowModel.getTradeKey());
                    if (commObj != null) {
                        TradePrice priceObj = (TradePrice) commObj;
                        orderWindowModel.setVatAmount(priceObj.getVatAmount());
                    }
                }



            connectedProperties.add(new KeyValue(Language.getString("TRADING_COMMISSION"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getCommission())));

            if(AppConfig.isShowVat()){
                connectedProperties.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getVatAmount())));
            }

            connectedProperties.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(orderWindowModel.getNetValue())));

            // Passes the order side as the dialog kind, where amend and cancel pass 3 and 4.
            int i = TradeMessageDialog.showOrderConfirmationMessage(panel, Language.getString("CONFIRM_TRADE"), orderWindowModel.getSide(), orderWindowModel.getSymbolKey(), connectedProperties);
            if (i == JOptionPane.OK_OPTION) {
                TradeCoreLogger.log(CommonOWSharedActions.class, "..........Going to Send New Order.......................");
                // The literal 1 and the stop, bracket and trail fields go only into new orders.
                // completed() is called after this call returns.
                RealtimeTradeDataContext.sendBasicNewOrder(orderWindowModel.getPortfolio(), orderWindowModel.getExchange(), orderWindowModel.getSymbol(), orderWindowModel.getSide(), orderWindowModel.getType(),
                        orderWindowModel.getPrice(), orderWindowModel.getOrderValue(), orderWindowModel.getMaxPrice(), orderWindowModel.getCurrencyCode(), orderWindowModel.getQty(), orderWindowModel.getTiff(), orderWindowModel.getGoodTillLong(),
                        orderWindowModel.getDisClose(), orderWindowModel.getMillFill(), orderWindowModel.getSecurityType(), orderWindowModel.getTWOrderID(), orderWindowModel.getReferanceID(), orderWindowModel.getMarketCode(),
                        orderWindowModel.getBrokerID(), orderWindowModel.getExpireDate(), orderWindowModel.getUserID(), orderWindowModel.getStopLoss(), 1, orderWindowModel.getBehaviourRule(),
                        orderWindowModel.getConditionStartDate(), orderWindowModel.getRuleExpireDate(), orderWindowModel.getTakeProfit(), orderWindowModel.isSliceOrderAvailable(), orderWindowModel.getExecType(),
                        orderWindowModel.getTimeinterval(), orderWindowModel.getBlocksize(), orderWindowModel.getStopType(), orderWindowModel.isIsbracketEnable(), orderWindowModel.getTrailStopPrice(), orderWindowModel.getBracketRule());
                owi.completed();
                TradeCoreLogger.log(CommonOWSharedActions.class, "..........End to Send New Order.......................");
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Does nothing here, and the orderWindow argument is not read.
     */
    public void calcBrokerMarginBuyingPower(OrderInterface orderWindow){
        //do nothing currently
    }

}
