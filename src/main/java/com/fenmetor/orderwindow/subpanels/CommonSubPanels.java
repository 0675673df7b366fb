/*
 * Default panel set that builds the standard panel for each of the eight slots, each bound to the
 * order window given at construction. Broker subclasses override only the slots they change.
 * SubPanelFactory uses this class directly when the release code matches no broker case. Every
 * getter returns a fresh instance, so a caller that needs the same panel again must keep the first
 * result.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.buttonpanels.OWButtonPanel;
import com.fenmetor.orderwindow.subpanels.portfoliopanel.OWPortfolioPanel;
import com.fenmetor.orderwindow.subpanels.pricepanels.OWPricePanel;
import com.fenmetor.orderwindow.subpanels.toppanels.OWTopPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.OWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AdvanceTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AlgoTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;

public class CommonSubPanels implements IBrokerSubPanels {

  /**
   * Protected so broker subclasses can pass the same window to the panels they build.
   */
  protected OrderWindow orderWindow;

  public CommonSubPanels(OrderWindow orderWindow) {
    this.orderWindow = orderWindow;
  }

  /**
   * No broker subclass in this package overrides the top panel, so every release code gets this
   * one.
   */
  @Override
  public OWTopPanel getTopSubPanel() {
    return new OWTopPanel(orderWindow);
  }

  @Override
  public OWPortfolioPanel getPortoflioSubPanel() {
    return new OWPortfolioPanel(orderWindow);
  }

  @Override
  public OWPricePanel getPriceSubPanel() {
    return new OWPricePanel(orderWindow);
  }

  @Override
  public BasicTradingPanel getBasicTradingPanel() {
    return new BasicTradingPanel(orderWindow);
  }

  @Override
  public AdvanceTradingPanel getAdvanceTradingPanel() {
    return new AdvanceTradingPanel(orderWindow);
  }

  @Override
  public AlgoTradingPanel getAlgoTradingPanel() {
    return new AlgoTradingPanel(orderWindow);
  }

  @Override
  public OWTradeInfoPanel getTradeInfoPanel() {
    return new OWTradeInfoPanel(orderWindow);
  }

  @Override
  public OWButtonPanel getButtonPanel() {
    return new OWButtonPanel(orderWindow);
  }

}
