/*
 * Each time the apply action fires, it starts a new thread named "Apply Strategy" and passes this
 * listener to the task, which reaches the dialog window through it.
 */
package com.fenmetor.Chart.easyAT;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertStrategyTechniqueWindowClosure9
  implements ActionListener
{
  final InsertStrategyTechniqueWindow window;
  
  InsertStrategyTechniqueWindowClosure9(InsertStrategyTechniqueWindow window)
  {
    this.window = window;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    Runnable task = new ApplyStrategyTask(this);
    new Thread(task, "Apply Strategy").start();
  }
}
