/*
 * Listens for tab changes on the investor type window. Selecting the first tab hides the period
 * panel. Any other tab shows the panel and requests history data for the window's current mode.
 */
package com.fenmetor.investorTypes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InvestorTypeWindowClosure
  implements ChangeListener
{
  final InvestorTypeWindow window;

  InvestorTypeWindowClosure(InvestorTypeWindow window)
  {
    this.window = window;
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    if (this.window.tabbedPane.getSelectedIndex() == 0)
    {
      this.window.periodPanel.setVisible(false);
    }
    else
    {
      this.window.periodPanel.setVisible(true);
      // request history for the currently selected mode
      InvestorTypeWindow.loadInvestorTypes(this.window, "CASE", "" + this.window.selectedMode);
    }
  }
}
