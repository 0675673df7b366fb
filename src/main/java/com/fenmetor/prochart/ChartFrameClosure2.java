/*
 * Opens the analysis-technique format window for the frame's active graph, titled with the
 * localized "FORMAT" string. In a read-only shared workspace it shows the localized not-supported
 * message instead, parented to the current UI frame.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.easyAT.FormatAnalysisTechniquesWindow;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure2
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure2(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
      new FormatAnalysisTechniquesWindow(Language.getString("FORMAT"), this.frame.activeGraph.getGraph(), 0);
    else
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
  }
}
