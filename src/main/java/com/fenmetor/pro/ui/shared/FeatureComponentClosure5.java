/*
 * Action listener that calls FeatureComponentStrategies.autoResizeTableColumns on the held
 * component's parent plugin each time it fires, without reading the event.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureComponentClosure5
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure5(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    FeatureComponentStrategies.autoResizeTableColumns(this.featureComponent.parentPlugin);
  }
}
