/*
 * Menu action that hands the parent plugin to FeatureComponentStrategies.print; the event is
 * ignored and the component only supplies the plugin.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureComponentClosure4
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure4(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    FeatureComponentStrategies.print(this.featureComponent.parentPlugin);
  }
}
