/*
 * Adds the named study as a PAINT_BAR template to the frame's active graph, then opens an
 * IndicatorColorDialog for the new indicator. That dialog receives the graph and its available
 * charts. A read-only shared workspace gets the not-supported message, and a frame with no active
 * graph does nothing.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.PropertyDialogs.IndicatorColorDialog;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

class ChartFrameClosure22
  implements ActionListener
{
  final String name;
  final ChartFrame frame;

  ChartFrameClosure22(ChartFrame frame, String name)
  {
    this.frame = frame;
    this.name = name;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
    {
      if (this.frame.activeGraph != null)
        try
        {
          // The indicator returned here is the object passed to the color dialog, so the dialog
          // edits the study just added.
          CustomIndicator indicator = this.frame.activeGraph.getGraph().addNewEasyStudy(this.name, ClassTemplateType.PAINT_BAR);
          // A null result means no indicator came back from the add, so no color dialog is opened.
          if (indicator != null)
          {
            // The list of charts is taken from the graph after the add, so it is current when the
            // dialog is built.
            ArrayList availableCharts = this.frame.activeGraph.getGraph().getAvailableCharts();
            new IndicatorColorDialog(indicator, this.frame.activeGraph.getGraph(), availableCharts, 2);
          }
        }
        catch (ELException e)
        {
          // Failures are logged under ChartFrame with a label per exception kind and then
          // swallowed. A throw from the add also skips the color dialog.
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
