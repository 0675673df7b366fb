/*
 * Toggles the chart setting that controls whether the strategy report is shown, then persists it.
 * A read-only shared workspace gets the not-supported message and the setting is left unchanged.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure16
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure16(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
    {
      // The value is flipped in memory on the calling thread, so readers of ChartSettings see the
      // new state before the save finishes.
      ChartSettings.getSettings().setIsShowStrategyReport(!ChartSettings.getSettings().isShowStrategyReport());
      // Saving runs on its own named thread so the event thread does not wait for save(). Each
      // toggle starts a separate save thread.
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          ChartSettings.getSettings().save();
        }
      }, "Save Show Strategy Report Thread").start();
    }
    else {
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
  }
}
