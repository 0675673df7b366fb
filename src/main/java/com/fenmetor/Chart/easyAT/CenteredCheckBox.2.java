package com.fenmetor.Chart.easyAT;

import javax.swing.JCheckBox;

class CenteredCheckBox
  extends JCheckBox
{
  final InsertStrategyTechniqueWindow window;
  
  public CenteredCheckBox(InsertStrategyTechniqueWindow window)
  {
    this.window = window;
    // Zero is SwingConstants.CENTER, centering the box in its cell.
    setHorizontalAlignment(0);
  }
}
