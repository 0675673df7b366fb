/*
 * Menu action that opens the frame's analysis technique window with its strategy tab requested. In
 * a read-only shared workspace it shows the localized not-supported message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.easyAT.InsertAnalysisTechniqueWindow;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure11
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure11(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace()) {
      // The strategy-tab flag is static state on InsertAnalysisTechniqueWindow rather than an
      // argument, so it is set before the frame is asked to show the window.
      InsertAnalysisTechniqueWindow.setShowStrategyTab(true);
      this.frame.showAnalysisTechWindow();
    } else {
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
  }
}
