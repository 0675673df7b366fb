/*
 * Opens the strategy performance report for the frame's active graph when that graph holds at
 * least one strategy. Otherwise it shows a warning that strategies are not available. A read-only
 * shared workspace gets the not-supported message instead of either.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.BackTesting.report.StrategyPerformanceReportDialog;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure13
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure13(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
    {
      // The count comes from the active graph's GDMgr strategy manager. A count of 0 leads to the
      // warning dialog rather than an empty report.
      boolean hasStrategies = this.frame.getActiveGraph().getGraph().GDMgr.getStrategyManager().getStrategyCount() > 0;
      if (hasStrategies)
        new StrategyPerformanceReportDialog(this.frame.getActiveGraph().getGraph());
      else
        JOptionPane.showMessageDialog(UIContext.getFrame(), new String(Language.getString("STRATEGIES_NOT_AVAILABLE")), "", JOptionPane.WARNING_MESSAGE);
    }
    else {
      // This dialog is parented to the current frame from the shared UIContext, while the warning
      // above uses UIContext.getFrame().
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT")); }
  }
}
