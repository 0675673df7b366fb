/*
 * Order-window actions for the AppConfig.isNCBC() setup, built on CommonOWSharedActions. Basket
 * orders are added, amended and cancelled in the same way: the code looks up a Basket in
 * NCBCBasketOrderDataStore, turns the OrderWindowModel into a request with
 * OrderWindowSharedMethods, and sends it through TradingConnection on a new thread. Amend and
 * cancel first branch on model.isBasketOrder(). Basket adds and amends must pass a TIF whitelist,
 * and regular amends and cancels go through a Swing confirmation dialog before anything is sent.
 * objectConvertToModel rebuilds a model from a server OrderDataObject, and
 * calcBrokerMarginBuyingPower starts a max-quantity calculation in the background.
 */
package com.fenmetor.pro.tradedata.shared.owsharedactions;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.NCBCBasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.Basket;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketOrderRequest;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.Condition;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.ConditionalBehaviour;
import com.fenmetor.trade.sdk.core.TradingUser;

import config.AppConfig;

import java.util.Date;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * OWSharedActionsFactory.initiate creates one of these when AppConfig.isNCBC() returns true.
 */
public class NcbOwSharedActions extends CommonOWSharedActions {

    

    /**
     * Returns true as soon as the worker thread starts, so the result does not show whether the
     * basket was found or the request went out. A null model, an empty basket name, an unknown
     * basket code or a null request simply ends the thread.
     */
    @Override
    protected boolean sendBasketOrderAmend(final OrderWindowModel model) {
        Runnable addOrdToBktRun = new Runnable() {
            public void run() {
                if (model != null && !SharedMethods.isNullOrEmptyString(model.getBasketName())) {
                    // The basket name is looked up as a code here, as in sendBasketOrderCancel,
                    // whereas addToBasketOrder calls getBasket with the chosen basket name.
                    Basket basketObj = NCBCBasketOrderDataStore.getSharedInstance().getBasketFromCode(model.getBasketName());
                    if (basketObj != null) {
                        BasketOrderRequest orderRequest = OrderWindowSharedMethods.getBasketOrderDataFromOrderWindowModel(basketObj, model);
                        if (orderRequest != null) {
                            TradingConnection.getSharedInstance().amendBasketOrder(orderRequest);
                        }
                    }
                }
            }
        };
        Thread addOrdToBktTrd = new Thread(addOrdToBktRun, "Sending Amend Orders To Basket Request");
        addOrdToBktTrd.start();
        return true;
    }

    /**
     * A disallowed TIF shows a dialog and returns without calling window.completed(), so the
     * window stays open. Otherwise the add request is built and sent on a background thread, and
     * the window is completed at once without waiting for the send.
     */
    @Override
    public void addToBasketOrder(OrderInterface window, String basket) {
        final OrderWindowModel model = window.getTheModel();
        if (!isBasketTifValidationSuccess(model)) {
            JOptionPane.showMessageDialog(null, Language.getString("NCB_BASKET_TIF_NOT_ALLOWED"));
            return;
        }
        // A final copy of the parameter lets the anonymous Runnable capture it.
        final String basket1 = basket;
        Runnable addOrdToBktRun = new Runnable() {
            public void run() {
                Basket basketObj = NCBCBasketOrderDataStore.getSharedInstance().getBasket(basket1);
                BasketOrderRequest orderRequest = OrderWindowSharedMethods.getBasketOrderDataFromOrderWindowModel(basketObj, model);
                if (orderRequest != null) {
                    TradingConnection.getSharedInstance().requestAddDataToBasket(orderRequest);
                }
            }
        };
        Thread addOrdToBktTrd = new Thread(addOrdToBktRun, "Sending Add Orders To Basket Request");
        addOrdToBktTrd.start();
        window.completed();
    }

    /**
     * The symbol is checked against the margin symbol store, keyed by the portfolio's product
     * code, only when both the trading user and the model's portfolio have margin enabled. In
     * every other case any symbol is accepted; for example, a margin-enabled user with a
     * non-margin portfolio gets true without a store lookup.
     */
    @Override
    public boolean isValidMarginSymbol(OrderWindowModel model) {

        if (TradingUser.getSharedInstance().isMarginEnabled() && DataStoreFactory
                .getSharedFactory().getTradingPortfolioDataStore().getPortfolio(model.getPortfolio()).isMarginEnabled()) {
            return DataStoreFactory.getSharedFactory().getMarginSymbolStore().isMarginSymbolAvailable(
                    DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(model.getPortfolio()).getProductCode(), model.getSymbolKey());
        } else {
            return true;
        }

    }

    /**
     * Basket orders are checked against the TIF whitelist and confirmed in a price and quantity
     * dialog before sendBasketOrderAmend runs. Other orders skip the dialog here and go to the
     * inherited sendAmendOrderRequest only when the inputs validate and the side is 1 or 2.
     * Returns false whenever a check fails or the user does not answer YES.
     */
    @Override
    public boolean executeAmendTransaction(OrderInterface window, JPanel parent) {
        final OrderWindowModel model = window.getTheModel();
        if (model.isBasketOrder()) {
            // validate TIF with basket TIF
            if (!isBasketTifValidationSuccess(model)) {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("NCB_BASKET_TIF_NOT_ALLOWED"));
                return false;
            } else {
                int i;

                LinkedList<KeyValue<Object>> displayList = new LinkedList<KeyValue<Object>>();
                // Price uses the shared decimal format and quantity the shared number format, the
                // same formats the cancel dialog uses.
                displayList.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getPrice())));
                displayList.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(model.getQty())));

                i = TradeMessageDialog.showOrderConfirmationMessage(parent, Language.getString("CONFIRM_TRADE"), 3,
                        model.getSymbolKey(), displayList);
                if (i == JOptionPane.YES_OPTION) {
                    return sendBasketOrderAmend(model);
                } else {
                    return false;
                }
            }
        } else {
            // Because && short-circuits, the side is checked only after validateInputs returns
            // true.
            if (window.validateInputs() && (model.getSide() == 1 || model.getSide() == 2)) {
                return sendAmendOrderRequest(window, parent);

            } else {
                return false;
            }
        }

    }

    /**
     * Like sendBasketOrderAmend, this returns true once the thread starts; the cancel is sent only
     * if the converter produces a request.
     */
    @Override
    public boolean sendBasketOrderCancel(final OrderWindowModel model) {
        Runnable addOrdToBktRun = new Runnable() {
            public void run() {
                Basket basketObj = NCBCBasketOrderDataStore.getSharedInstance().getBasketFromCode(model.getBasketName());
                BasketOrderRequest orderRequest = OrderWindowSharedMethods.getBasketOrderDataFromOrderWindowModel(basketObj, model);
                if (orderRequest != null) {
                    TradingConnection.getSharedInstance().cancelBasketOrder(orderRequest);
                }
            }
        };
        Thread addOrdToBktTrd = new Thread(addOrdToBktRun, "Sending Amend Orders To Basket Request");
        addOrdToBktTrd.start();
        return true;
    }

    /**
     * Basket orders are cancelled at once with no confirmation. Other orders need a live trade
     * connection and a YES in a dialog that lists price, quantity, commission, optional VAT and
     * net value. The cancel then goes through RealtimeTradeDataContext, with IDs taken from the
     * window's OrderDataObject and order fields from the model.
     */
    @Override
    public boolean executeCancelTransaction(OrderInterface window, JPanel parent) {
        // Decimal points are set up before the shared formats are used for the dialog values.
        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel model = window.getTheModel();
        OrderDataObject object = window.getOrderDataObject();

        if (model.isBasketOrder()) {
            return sendBasketOrderCancel(model);
        } else if (OrderWindowSharedActions.getSharedInstance().isTradeConnected()) {
            LinkedList<KeyValue<Object>> displayList = new LinkedList<KeyValue<Object>>();
            displayList.add(new KeyValue(Language.getString("TRADING_PRICE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getPrice())));
            // The dialog shows the remaining quantity, except in conditional mode, where it shows
            // the full order quantity. For example, an order of 1000 with 400 filled shows 600
            // normally and 1000 in conditional mode.
            long qty = model.getPendingQty();
            if (model.isConditionalMode()) {
                qty = model.getQty();
            }
            displayList.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(qty)));
            // A zero commission is filled from CommissionDataStore by portfolio and trade key and
            // stored back on the model. If no TradePrice is found, it stays 0.
            if (model.getCommission() == 0) {
                TradePrice tp = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(model.getPortfolio(), model.getTradeKey());
                if (tp != null) {
                    model.setCommission(tp.getCommission());
                }
            }
            displayList.add(new KeyValue(Language.getString("TRADING_COMMISSION"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getCommission())));
            if (AppConfig.isShowVat()) {
                displayList.add(new KeyValue(Language.getString("VAT"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getVatAmount())));
            }
            displayList.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), OrderWindowSharedActions.getSharedInstance().getDecimalFormat().format(model.getNetValue())));
            // The cancel request always carries the full order quantity, whatever quantity the
            // dialog showed.
            qty = model.getQty();
            int i = TradeMessageDialog.showOrderConfirmationMessage(parent, Language.getString("CONFIRM_TRADE"), 4, model.getSymbolKey(), displayList);
            if (i == JOptionPane.YES_OPTION) {
                RealtimeTradeDataContext.sendCancelOrder(object.getOrderId(), object.getClientOrderID(), object.getOriginalClientOrderId(), object.getMubasherOrderNo(),
                        object.getEsisOrderNo(), model.getPortfolio(), model.getExchange(), model.getSymbol(), model.getSide(), model.getType(), model.getPrice(), model.getOrderValue(), model.getMaxPrice(),
                        model.getCurrencyCode(), qty, model.getTiff(), model.getGoodTillLong(), model.getDisClose(), model.getMillFill(), model.getSecurityType(), model.getTWOrderID(), model.getReferanceID(), model.getMarketCode(),
                        model.getBrokerID(), model.getExpireDate(), model.getUserID(), model.isSliceOrderAvailable(), model.getExecType(), model.getTimeinterval(), model.getBlocksize(), object.getCreateDateLg(), model.getBehaviourRule());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Copies order fields from the server object into a new model. Text that fails to parse leaves
     * the model's defaults in place, except the slice block size and interval, which are reset to
     * 0. Conditional details are read only for category 3 orders, from the first condition of the
     * first behaviour.
     */
    @Override
    public OrderWindowModel objectConvertToModel(OrderDataObject dataObject) {
        OrderWindowModel model = new OrderWindowModel(dataObject.getOrderSymbol(), dataObject.getSecurityExchange());
        model.setPortfolio(dataObject.getPortfolioNo());
        // This order number is replaced by the order ID further down; the client order ID stays in
        // the reference ID.
        model.setOrderNum(dataObject.getClientOrderID());
        model.setSymbol(dataObject.getOrderSymbol());
        model.setExchange(dataObject.getSecurityExchange());
        model.setPortfolio(dataObject.getPortfolioNo());
        model.setPrice(dataObject.getPrice());
        model.setQty(dataObject.getOrderQuantity());
        model.setReferanceID(dataObject.getClientOrderID());
        model.setSide(dataObject.getOrderSide());
        model.setType(dataObject.getOrderType());

        model.setDisClose(dataObject.getMaximumFloor());
        model.setMillFill(dataObject.getMinimumQuantity());

        model.setFillQty(dataObject.getCumulativeQuantity());
        model.setPendingQty(dataObject.getLeavesQuantity());

        // The TIF value feeds both the TIF and the good-till fields, and the expire time feeds
        // both the expire date and its string form.
        model.setTiff(dataObject.getTimeInForce());
        model.setGoodTill(dataObject.getTimeInForce());
        model.setExpireDate(dataObject.getExpireTime());
        model.setGoodTillStr(dataObject.getExpireTime());
        if (dataObject.getAlgoCondition() != null) {
            model.setExecType(dataObject.getAlgoCondition().getAlgoType());
            try {
                model.setBlocksize(Integer.parseInt(dataObject.getAlgoCondition().getSliceOrderBlock()));
            } catch (Exception ee) {
                model.setBlocksize(0);
            }
            try {
                model.setTimeinterval(Long.parseLong(dataObject.getAlgoCondition().getSliceOrderInterval()));
            } catch (Exception ee) {
                model.setTimeinterval(0);
            }
        }
        model.setIsBasketOrder(dataObject.isBasketOrder());
        model.setOrderNum(dataObject.getOrderId());
        if (dataObject.getOrderCategory() == 3 && !dataObject.getBehaviourList().isEmpty()) {
            ConditionalBehaviour conditionalBehaviour = dataObject.getBehaviourList().get(0);
            if (conditionalBehaviour.getConditions() != null && !conditionalBehaviour.getConditions().isEmpty()) {
                Condition condition = conditionalBehaviour.getConditions().get(0);
                try {
                    // Each parse is guarded on its own, so one malformed field does not stop the
                    // remaining condition fields from being copied.
                    model.setConditionalMode(Integer.parseInt(condition.getCondition()));
                } catch (Exception ee) {
                }
                model.setConditionTypeVal(condition.getConditionCode());
                try {
                    model.setConditionOperator(Integer.parseInt(condition.getOperator()));
                } catch (Exception ee) {
                }
                try {
                    model.setConditionValue(Float.parseFloat(condition.getConditionValue()));
                } catch (Exception ee) {
                }
                try {
                    Date d = new Date(condition.getExpireDate());
                    model.setConditionExpireDate(d);
                } catch (Exception ee) {
                }
            }
        }
        return model;
    }

    // only these TIF codes are accepted for basket orders
    private boolean isBasketTifValidationSuccess(OrderWindowModel model) {
        // Codes 0, 6, 7 and 8 fall through to true. Any other code fails, which blocks both adding
        // to a basket and amending a basket order.
        switch (model.getTiff()) {
            case 0:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }

    }

    /**
     * Sends a max-quantity calculation built from the model's order, stop-loss, take-profit, slice
     * and bracket fields. Nothing is returned, and any exception is logged instead of reaching the
     * caller.
     */
    @Override
    public void calcBrokerMarginBuyingPower(final OrderInterface window) {
        new Thread(new Runnable() {
            public void run() {
                // The model is read when the thread runs, not when the method is called, so edits
                // made in between are included.
                OrderWindowModel model = window.getTheModel();
                try {
                    RealtimeTradeDataContext.sendCalcMaxQty(model.getPortfolio(), model.getExchange(),
                            model.getSymbol(), model.getSide(), '1', model.getPrice(), model.getOrderValue(), model.getMaxPrice(),
                            model.getCurrencyCode(), model.getQty(), model.getTiff(), model.getGoodTillLong(), model.getDisClose(),
                            model.getMillFill(), model.getSecurityType(), model.getTWOrderID(), model.getReferanceID(),
                            model.getMarketCode(), model.getBrokerID(), model.getExpireDate(), model.getUserID(),
                            model.getStopLoss(), 1,
                            model.getBehaviourRule(), model.getConditionStartDate(), model.getRuleExpireDate(),
                            model.getTakeProfit(), model.isSliceOrderAvailable(), model.getExecType(),
                            model.getTimeinterval(), model.getBlocksize(), model.getStopType(), model.isIsbracketEnable(),
                            model.getTrailStopPrice(), model.getBracketRule());
                } catch (Exception e) {
                    TradeCoreLogger.error(getClass(), "Error--calcBrokerMarginBuyingPower", e);
                }
            }
        }, "calc max qty thread").start();
    }
}
