/*
 * Menu action that opens the chart options window for the owning frame and makes it visible at
 * once. In a read-only shared workspace it shows the localized "FEATURE_NOT_SUPPORT" message
 * instead, parented to the current UI frame.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.prochart.options.ChartOptionsWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure10
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure10(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
      new ChartOptionsWindow(0, this.frame).setVisible(true);
    else
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
  }
}
