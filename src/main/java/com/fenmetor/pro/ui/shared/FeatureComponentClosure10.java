/*
 * Switches the parent plugin's orientation and then relabels the orientation menu item.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureComponentClosure10
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure10(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    // A true result from changeOrientation shows the FULL_QUOTE_VERTICAL text and false shows the
    // horizontal one, so the label tracks the value that call returns.
    if (FeatureComponentStrategies.changeOrientation(this.featureComponent.parentPlugin)) {
      this.featureComponent.mnuOrientation.setText(Language.getString("FULL_QUOTE_VERTICAL"));
    } else {
      this.featureComponent.mnuOrientation.setText(Language.getString("FULL_QUOTE_HORIZONTAL"));
    }
  }
}
