/*
 * When a portfolio is selected, refreshes the order window's portfolio-dependent state in a fixed
 * order. The max quantity button follows the portfolio's margin flag, and the currency follows the
 * default currency of the portfolio's account. Then commissions, broker margin buying power and
 * side-dependent settings are recomputed.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PortfolioComboAction implements ItemListener {

    AbstractPlugin plugin;

    public PortfolioComboAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void itemStateChanged(ItemEvent e) {
        if( plugin instanceof OrderWindow){

            // Only SELECTED events act; the DESELECTED event for the old portfolio is ignored.
            if (e.getStateChange() == ItemEvent.SELECTED) {

                OrderWindow orderWindow = ((OrderWindow)plugin);
                // The key must be a String portfolio id; whitespace is trimmed before the store
                // lookups.
                String portfolioId = ((String) ((KeyValue) e.getItem()).getKey()).toString().trim();

                // The lookups are chained with no null checks, so the portfolio and its account
                // must already be in the trade data stores.
                boolean isEnable = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(portfolioId).isMarginEnabled();
                orderWindow.enableDisableMAxQuantityBtn(isEnable);

                String cur = DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio(portfolioId).getDefault_currency();
                orderWindow.changedCur(cur);
                orderWindow.getCommissionValues();
                // The buying power calculation is started before setMarginBuyingPowerRequested
                // marks it as requested.
                OrderWindowSharedActions.getSharedInstance().calcBrokerMarginBuyingPower((OrderInterface)plugin);
                orderWindow.setMarginBuyingPowerRequested();

                // Side settings are applied last, from the side value of the window's current
                // action.
                orderWindow.changesDependOnSide(OrderWindowSharedMethods.getSharedInstance().getSideValue(orderWindow.getAction()));

            }

        }
    }
}
