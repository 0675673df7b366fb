/*
 * Panel set used by SubPanelFactory for the ALKAHIR release code. It replaces only the price panel
 * and the basic trading panel, and inherits the other six panels from CommonSubPanels. Each call
 * returns a new panel for the shared order window.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.pricepanels.AlkhairPricePanel;
import com.fenmetor.orderwindow.subpanels.pricepanels.OWPricePanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.alkahirtradingpanels.AlkahirBasicTradingPanel;

public class AlkhairSubPanels extends CommonSubPanels {

    public AlkhairSubPanels(OrderWindow orderWindow) {
        super(orderWindow);
    }

    @Override
    public OWPricePanel getPriceSubPanel() {
        return new AlkhairPricePanel(orderWindow);
    }

    @Override
    public BasicTradingPanel getBasicTradingPanel() {
        return new AlkahirBasicTradingPanel(orderWindow);
    }

}
