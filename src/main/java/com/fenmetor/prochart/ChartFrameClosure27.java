/*
 * Opens a SaveSettingsDialog for the frame's active graph and makes it visible at once. In a
 * read-only shared workspace it shows the localized not-supported message instead, parented to the
 * current UI frame.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.Template.MessageDialog.SaveSettingsDialog;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure27
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure27(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
      new SaveSettingsDialog(this.frame.activeGraph).setVisible(true);
    else
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
  }
}
