/*
 * Menu action that passes the feature component's parent plugin to
 * FeatureComponentStrategies.detach; nothing from the event is used.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureComponentClosure6
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure6(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    FeatureComponentStrategies.detach(this.featureComponent.parentPlugin);
  }
}
