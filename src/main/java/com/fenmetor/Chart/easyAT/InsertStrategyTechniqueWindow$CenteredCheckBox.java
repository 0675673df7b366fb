package com.fenmetor.Chart.easyAT;

import javax.swing.JCheckBox;

class InsertStrategyTechniqueWindow$CenteredCheckBox
  extends JCheckBox
{
  final InsertStrategyTechniqueWindow window;
  
  public InsertStrategyTechniqueWindow$CenteredCheckBox(InsertStrategyTechniqueWindow window)
  {
    this.window = window;
    // Zero is SwingConstants.CENTER, centering the box in its cell.
    setHorizontalAlignment(0);
  }
}
