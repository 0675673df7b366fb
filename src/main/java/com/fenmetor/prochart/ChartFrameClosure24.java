/*
 * Adds a fundamental-data study to the frame's active graph as an INDICATOR template. The study
 * name comes from the bound FundamentalItem. A read-only shared workspace gets the not-supported
 * message, and a frame with no active graph does nothing.
 */
package com.fenmetor.prochart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.chart.FundamentalItem;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure24
  implements ActionListener
{
  final FundamentalItem item;
  final ChartFrame frame;

  ChartFrameClosure24(ChartFrame frame, FundamentalItem item)
  {
    this.frame = frame;
    this.item = item;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
    {
      if (this.frame.activeGraph != null)
        try
        {
          // Only the item's fundamental name reaches addNewEasyStudy, and the study it returns is
          // discarded.
          this.frame.activeGraph.getGraph().addNewEasyStudy(this.item.getFundamentalName(), ClassTemplateType.INDICATOR);
        }
        catch (ELException e)
        {
          // Each exception kind is logged under ChartFrame with its own label and then swallowed,
          // so a failed add leaves the chart unchanged and shows no dialog.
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
