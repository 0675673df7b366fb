/*
 * Replaces the new-order flow with a market-specific one. The confirmation formats price,
 * commission and net value with a decimal format fetched once per instance, shows no VAT row, and
 * after OK waits on the trading password step before sending. All other order actions come
 * unchanged from CommonOWSharedActions.
 */
package com.fenmetor.pro.tradedata.shared.owsharedactions;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.shared.TradeSharedMethods;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class KuwaitOwSharedActions extends CommonOWSharedActions {
    /**
     * Fetched once in the constructor and reused for every confirmation; quantity still uses the
     * shared number format.
     */
    private DfnDecimalFormat decimalFormat ;

    public KuwaitOwSharedActions() {
        // The decimal format DfnRenderingManger returns for 3, kept for this instance's lifetime.
        decimalFormat = DfnRenderingManger.getDecimalFormat(3);
    }

    /**
     * Uses the same validation, commission and VAT lookups and send call as the base flow. The
     * differences are the format, the missing VAT row and the password step after OK.
     */
    @Override
    protected boolean sendNewOrderRequest(OrderInterface owi, boolean conditionalMode, JPanel panel) {

        OrderWindowSharedActions.getSharedInstance().initDecimalPoints();
        OrderWindowModel orderWindowModel = owi.getTheModel();

        if (OrderWindowSharedActions.getSharedInstance().isAllValidationSuccess(orderWindowModel, true, conditionalMode)
                && OrderWindowSharedActions.getSharedInstance().isTradeConnected()) {
            LinkedList<KeyValue<Object>> connectedProperties = new LinkedList<KeyValue<Object>>();
            // Price, commission and net value use this instance's format, not the shared
            // getDecimalFormat.
            connectedProperties.add(new KeyValue(Language.getString("TRADING_PRICE"), decimalFormat.format(orderWindowModel.getPrice())));

            connectedProperties.add(new KeyValue(Language.getString("TRADING_QUANTITY"), OrderWindowSharedActions.getSharedInstance().getNumberFormat().format(orderWindowModel.getQty())));
            if (orderWindowModel.getCommission() == 0) {
                Object commObj =     CommissionDataStore.getSharedInstance().getTradeObject(orderWindowModel.getPortfolio(), orderWindowModel.getTradeKey());
                if (commObj != null) {
                    TradePrice priceObj = (TradePrice) commObj;
                    orderWindowModel.setCommission(priceObj.getCommission());
                }
            }


            // VAT is still looked up and stored in the model when zero, even though no VAT row is
            // added below, so the sent order reads the same model as in the base flow.
            if (orderWindowModel.getVatAmount() == 0) {
                Object commObj =     CommissionDataStore.getSharedInstance().getTradeObject(orderWindowModel.getPortfolio(), orderWindowModel.getTradeKey());
                if (commObj != null) {
                    TradePrice priceObj = (TradePrice) commObj;
                    orderWindowModel.setVatAmount(priceObj.getVatAmount());
                }
            }



            connectedProperties.add(new KeyValue(Language.getString("TRADING_COMMISSION"), decimalFormat.format(orderWindowModel.getCommission())));

            connectedProperties.add(new KeyValue(Language.getString("TRADING_NET_VALUE"), decimalFormat.format(orderWindowModel.getNetValue())));

            int i = TradeMessageDialog.showOrderConfirmationMessage(panel, Language.getString("CONFIRM_TRADE"), orderWindowModel.getSide(), orderWindowModel.getSymbolKey(), connectedProperties);
            if (i == JOptionPane.OK_OPTION) {
                // When the trading password feature is on, this blocks until the password dialog
                // releases its latch. validateTradingPassword returns nothing, so the order is
                // sent after it returns in every case.
                TradeSharedMethods.getSharedInstance().validateTradingPassword();
                TradeCoreLogger.log(CommonOWSharedActions.class, "..........Going to Send New Order.......................");
                RealtimeTradeDataContext.sendBasicNewOrder(orderWindowModel.getPortfolio(), orderWindowModel.getExchange(), orderWindowModel.getSymbol(), orderWindowModel.getSide(), orderWindowModel.getType(),
                        orderWindowModel.getPrice(), orderWindowModel.getOrderValue(), orderWindowModel.getMaxPrice(), orderWindowModel.getCurrencyCode(), orderWindowModel.getQty(), orderWindowModel.getTiff(), orderWindowModel.getGoodTillLong(),
                        orderWindowModel.getDisClose(), orderWindowModel.getMillFill(), orderWindowModel.getSecurityType(), orderWindowModel.getTWOrderID(), orderWindowModel.getReferanceID(), orderWindowModel.getMarketCode(),
                        orderWindowModel.getBrokerID(), orderWindowModel.getExpireDate(), orderWindowModel.getUserID(), orderWindowModel.getStopLoss(), 1, orderWindowModel.getBehaviourRule(),
                        orderWindowModel.getConditionStartDate(), orderWindowModel.getRuleExpireDate(), orderWindowModel.getTakeProfit(), orderWindowModel.isSliceOrderAvailable(), orderWindowModel.getExecType(),
                        orderWindowModel.getTimeinterval(), orderWindowModel.getBlocksize(), orderWindowModel.getStopType(), orderWindowModel.isIsbracketEnable(), orderWindowModel.getTrailStopPrice(), orderWindowModel.getBracketRule());
                // Returns true after completed(); any other dialog answer returns false with
                // nothing sent.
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



}
