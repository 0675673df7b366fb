/*
 * Panel set used by SubPanelFactory for the AAA release code. It swaps in the AAA versions of the
 * advance trading, basic trading and trade-info panels. The top, portfolio, price, algo and button
 * panels come unchanged from CommonSubPanels. Each getter builds a new panel bound to the same
 * order window every time it is called.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.AAAOWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.OWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AdvanceTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.aaatradingpanels.AAAAdvanceTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.aaatradingpanels.AAABasicTradingPanel;

public class AAASubPanels extends CommonSubPanels {

    public AAASubPanels(OrderWindow orderWindow) {
        super(orderWindow);
    }

    @Override
    public AdvanceTradingPanel getAdvanceTradingPanel() {
        return new AAAAdvanceTradingPanel(orderWindow);
    }

    @Override
    public BasicTradingPanel getBasicTradingPanel() {
        return new AAABasicTradingPanel(orderWindow);
    }

    @Override
    public OWTradeInfoPanel getTradeInfoPanel() {
        return new AAAOWTradeInfoPanel(orderWindow);
    }

}
