/*
 * Action listener that calls FeatureComponentStrategies.setAsDefault on the held component's
 * parent plugin whenever it fires, ignoring the event's contents.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureComponentClosure8
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure8(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    FeatureComponentStrategies.setAsDefault(this.featureComponent.parentPlugin);
  }
}
