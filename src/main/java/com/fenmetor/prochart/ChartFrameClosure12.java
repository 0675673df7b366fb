/*
 * Action listener that holds a chart frame reference, but its actionPerformed body is empty, so
 * firing it changes nothing.
 */
package com.fenmetor.prochart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartFrameClosure12
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure12(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
  }
}
