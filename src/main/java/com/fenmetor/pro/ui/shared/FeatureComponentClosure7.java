/*
 * Menu action that passes the feature component's parent plugin to
 * FeatureComponentStrategies.attach; the event carries no data it uses.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureComponentClosure7
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure7(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    FeatureComponentStrategies.attach(this.featureComponent.parentPlugin);
  }
}
