/*
 * Panel set used by SubPanelFactory for the KFH release code. It replaces the portfolio,
 * trade-info and basic trading panels with the Kuwait versions. The top, price, advance, algo and
 * button panels come from CommonSubPanels. Each call returns a new panel bound to the shared order
 * window.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.portfoliopanel.KuwaitPortfolioPanel;
import com.fenmetor.orderwindow.subpanels.portfoliopanel.OWPortfolioPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.KuwaitOWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.OWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.kuwaittradingpanels.KuwaitBasicTradingPanel;

public class KuwaitSubPanels extends CommonSubPanels {

  public KuwaitSubPanels(OrderWindow orderWindow) {
    super(orderWindow);
  }

  @Override
  public OWPortfolioPanel getPortoflioSubPanel() {
    return new KuwaitPortfolioPanel(orderWindow);
  }

  @Override
  public OWTradeInfoPanel getTradeInfoPanel() {
    return new KuwaitOWTradeInfoPanel(orderWindow);
  }

  @Override
  public BasicTradingPanel getBasicTradingPanel() {
    return new KuwaitBasicTradingPanel(orderWindow);
  }

}
