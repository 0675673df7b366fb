/*
 * Adds the named study as a SHOW_ME template to the frame's active graph. A read-only shared
 * workspace gets the not-supported message, and a frame with no active graph does nothing.
 */
package com.fenmetor.prochart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure20
  implements ActionListener
{
  final String name;
  final ChartFrame frame;

  ChartFrameClosure20(ChartFrame frame, String name)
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
          // The study returned by addNewEasyStudy is not used here, unlike the paint-bar action,
          // which opens a color dialog for it.
          this.frame.activeGraph.getGraph().addNewEasyStudy(this.name, ClassTemplateType.SHOW_ME);
        }
        catch (ELException e)
        {
          // ELException, ChartLimitException and any other Exception are each logged under
          // ChartFrame with a distinct label and then swallowed. The user sees no dialog when the
          // add fails.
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
