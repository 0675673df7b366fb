/*
 * Adds a named strategy study to the frame's active graph. When the linked check-box menu item is
 * selected, it follows up with the strategy performance report, or with a warning if the graph has
 * no strategies. A read-only shared workspace gets the not-supported message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.BackTesting.report.StrategyPerformanceReportDialog;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

class ChartFrameClosure18
  implements ActionListener
{
  final String name;
  final JCheckBoxMenuItem item;
  final ChartFrame frame;

  ChartFrameClosure18(ChartFrame frame, String name, JCheckBoxMenuItem item)
  {
    this.frame = frame;
    this.name = name;
    this.item = item;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
    {
      // With no active graph the action is skipped without any dialog.
      if (this.frame.activeGraph != null)
        try
        {
          // The study is added before the strategy count is read, so the count below reflects
          // whatever addNewEasyStudy registered.
          this.frame.activeGraph.getGraph().addNewEasyStudy(this.name, ClassTemplateType.STRATEGY);
          // The check-box state is read when the event fires. When it is clear, only the study is
          // added and no report or warning appears.
          if (this.item.isSelected())
          {
            boolean hasStrategies = this.frame.getActiveGraph().getGraph().GDMgr.getStrategyManager().getStrategyCount() > 0;
            if (hasStrategies)
              new StrategyPerformanceReportDialog(this.frame.getActiveGraph().getGraph());
            else
              JOptionPane.showMessageDialog(UIContext.getFrame(), new String(Language.getString("STRATEGIES_NOT_AVAILABLE")), "", JOptionPane.WARNING_MESSAGE);
          }
        }
        catch (ELException e)
        {
          // Each failure kind is logged under ChartFrame with its own label and then swallowed.
          // Because the add comes first in the try block, a failed add also skips the report step.
          DFNLogger.error(ChartFrame.class, "ELException", e);
        }
        catch (ChartLimitException e)
        {
          DFNLogger.error(ChartFrame.class, "ItemCountOutOfBoundException", e);
        }
        catch (Exception e)
        {
          DFNLogger.error(ChartFrame.class, "Exception", e);
        }
    }
    else
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
  }
}
