/*
 * Panel set used by SubPanelFactory for the NCBC release code. It replaces six of the eight slots:
 * portfolio, basic, advance, algo, trade-info and button. Only the top and price panels come from
 * CommonSubPanels. Each getter creates a new NCB panel bound to the shared order window on every
 * call, so callers should keep the instance they get.
 */
package com.fenmetor.orderwindow.subpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.buttonpanels.NCBOwButtonPanel;
import com.fenmetor.orderwindow.subpanels.buttonpanels.OWButtonPanel;
import com.fenmetor.orderwindow.subpanels.portfoliopanel.NCBPortfolioPanel;
import com.fenmetor.orderwindow.subpanels.portfoliopanel.OWPortfolioPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.NCBOWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradeinfopanels.OWTradeInfoPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AdvanceTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AlgoTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.ncbtradingpanels.NCBAdvanceTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.ncbtradingpanels.NCBAlgoTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.ncbtradingpanels.NCBBasicTradingPanel;

public class NCBSubPanels extends CommonSubPanels {

  public NCBSubPanels(OrderWindow orderWindow) {
    super(orderWindow);
  }

  @Override
  public OWPortfolioPanel getPortoflioSubPanel() {
    return new NCBPortfolioPanel(orderWindow);
  }

  @Override
  public BasicTradingPanel getBasicTradingPanel() {
    return new NCBBasicTradingPanel(orderWindow);
  }

  @Override
  public AdvanceTradingPanel getAdvanceTradingPanel() {
    return new NCBAdvanceTradingPanel(orderWindow);
  }

  @Override
  public AlgoTradingPanel getAlgoTradingPanel() {
    return new NCBAlgoTradingPanel(orderWindow);
  }

  @Override
  public OWTradeInfoPanel getTradeInfoPanel() {
    return new NCBOWTradeInfoPanel(orderWindow);
  }

  @Override
  public OWButtonPanel getButtonPanel() {
    return new NCBOwButtonPanel(orderWindow);
  }
}
