/*
 * Opens the template manager dialog in SAVE_AS_TEMPLATE mode for the active graph's frame. In a
 * read-only shared workspace it shows the localized not-supported message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.Template.TemplateDialogMode;
import com.fenmetor.Chart.Template.TemplateManagerDialog;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure25
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure25(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // The dialog is anchored to activeGraph's graph frame, so this path needs an active graph to
    // be set.
    if (!SharedMethods.isReadOnlySharedWorkspace())
      TemplateManagerDialog.showTemplateManagerDialog(this.frame.activeGraph.getGraphFrame(), TemplateDialogMode.SAVE_AS_TEMPLATE);
    else
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
  }
}
