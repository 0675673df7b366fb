/*
 * Contract for a broker's set of order-window panels, with one factory method per panel slot.
 * SubPanelFactory holds one implementation, chosen by release code, and forwards its getters to
 * it. The implementations in this package build a new panel on each call.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.subpanels.buttonpanels.OWButtonPanel;
import com.fenmetor.orderwindow.subpanels.portfoliopanel.OWPortfolioPanel;
import com.fenmetor.orderwindow.subpanels.pricepanels.OWPricePanel;
import com.fenmetor.orderwindow.subpanels.toppanels.OWTopPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.OWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AdvanceTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AlgoTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;

public interface IBrokerSubPanels {

  public OWTopPanel getTopSubPanel();

  public OWPortfolioPanel getPortoflioSubPanel();

  public OWPricePanel getPriceSubPanel();

  public BasicTradingPanel getBasicTradingPanel();

  public AdvanceTradingPanel getAdvanceTradingPanel();

  public AlgoTradingPanel getAlgoTradingPanel();

  public OWTradeInfoPanel getTradeInfoPanel();

  public OWButtonPanel getButtonPanel();

}
