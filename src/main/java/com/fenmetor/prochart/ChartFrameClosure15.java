/*
 * Action listener bound to one indicator name. Firing it asks ChartFrame to add that indicator to
 * the frame by name, with no read-only workspace check in this class.
 */
package com.fenmetor.prochart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartFrameClosure15
  implements ActionListener
{
  final String name;
  final ChartFrame frame;

  ChartFrameClosure15(ChartFrame frame, String name)
  {
    this.frame = frame;
    this.name = name;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    ChartFrame.addIndicatorByName(this.frame, this.name);
  }
}
