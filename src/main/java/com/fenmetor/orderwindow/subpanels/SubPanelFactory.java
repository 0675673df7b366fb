/*
 * Chooses one broker panel set at construction from AppConfig.releaseCode() and then forwards each
 * panel request to it. This lets the order window get its panels without knowing which broker
 * build is running. Any release code without a case of its own falls to CommonSubPanels.
 * getTradingPanel is the exception: it does not forward, but wraps this factory in a new
 * TradingPanelHandler.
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
import com.fenmetor.orderwindow.subpanels.tradingpanels.TradingPanelHandler;

import config.AppConfig;

public class SubPanelFactory {

  /**
   * Assigned in every branch of the constructor's switch, including default, so it is set once and
   * never changes afterwards.
   */
  private IBrokerSubPanels brokerSubPanels;

  public SubPanelFactory(OrderWindow orderWindow) {
    // The release code is read only here. A later change to the configuration does not affect a
    // factory that already exists.
    switch (AppConfig.releaseCode()) {
      case NCBC:
        brokerSubPanels = new NCBSubPanels(orderWindow);
        break;

      case ALKAHIR:
        brokerSubPanels = new AlkhairSubPanels(orderWindow);
        break;

      case RIYADCAP:
        brokerSubPanels = new RCSubPanels(orderWindow);
        break;
      case SAMBA:
        brokerSubPanels = new SambaSubPanels(orderWindow);
        break;
      case AAA:
        brokerSubPanels = new AAASubPanels(orderWindow);
        break;
      case KFH:
        brokerSubPanels = new KuwaitSubPanels(orderWindow);
        break;
      // Covers every release code not listed above; those builds get the standard panels.
      default:
        brokerSubPanels = new CommonSubPanels(orderWindow);
    }
  }

  public OWTopPanel getTopSubPanel() {
    return brokerSubPanels.getTopSubPanel();
  }

  public OWPortfolioPanel getPortfolioSubPanel() {
    // The public name differs from the interface method it forwards to, so callers use
    // getPortfolioSubPanel.
    return brokerSubPanels.getPortoflioSubPanel();
  }

  public OWPricePanel getPriceSubPanel() {
    return brokerSubPanels.getPriceSubPanel();
  }

  public TradingPanelHandler getTradingPanel() {

    // A new handler is created on every call. Passing this factory gives it the same broker panel
    // set the constructor chose.
    return new TradingPanelHandler(this);
  }

  public BasicTradingPanel getBasicTradingPanel() {
    return brokerSubPanels.getBasicTradingPanel();
  }

  public AdvanceTradingPanel getAdvanceTradingPanel() {
    return brokerSubPanels.getAdvanceTradingPanel();
  }

  public AlgoTradingPanel getAlgoTradingPanel() {
    return brokerSubPanels.getAlgoTradingPanel();
  }

  public OWTradeInfoPanel getTradeInfoPanel() {
    return brokerSubPanels.getTradeInfoPanel();
  }

  public OWButtonPanel getButtonPanel() {
    return brokerSubPanels.getButtonPanel();
  }

}
