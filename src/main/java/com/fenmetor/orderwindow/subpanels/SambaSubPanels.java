/*
 * Panel set used by SubPanelFactory for the SAMBA release code. It replaces only the price panel
 * and the basic trading panel, and inherits the other six from CommonSubPanels. Each call builds a
 * new panel for the shared order window.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.pricepanels.OWPricePanel;
import com.fenmetor.orderwindow.subpanels.pricepanels.SambaPricePanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.sambatradingpanels.SambaBasicTradingPanel;

public class SambaSubPanels extends CommonSubPanels {

    public SambaSubPanels(OrderWindow orderWindow) {
        super(orderWindow);
    }

    @Override
    public OWPricePanel getPriceSubPanel() {
        return new SambaPricePanel(orderWindow);
    }

    @Override
    public BasicTradingPanel getBasicTradingPanel() {
        return new SambaBasicTradingPanel(orderWindow);
    }

}
