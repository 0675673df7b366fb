/*
 * Registers a trading panel that adds nothing of its own and behaves exactly like
 * SaasBasicTradingPanel for the given order window.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.alkahirtradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.tradingpanels.SaasBasicTradingPanel;

public class AlkahirBasicTradingPanel extends SaasBasicTradingPanel {

    public AlkahirBasicTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }
}
