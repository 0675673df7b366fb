/*
 * Panel set used by SubPanelFactory for the RIYADCAP release code. Only the trade-info panel
 * differs from CommonSubPanels.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.OWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.RCOWTradeInfoPanel;

public class RCSubPanels extends CommonSubPanels {

  public RCSubPanels(OrderWindow orderWindow) {
    super(orderWindow);
  }

  @Override
  public OWTradeInfoPanel getTradeInfoPanel() {
    return new RCOWTradeInfoPanel(orderWindow);
  }
}
