/*
 * Moves the parent plugin's frame to another layer through FeatureComponentStrategies.changeLayer,
 * then relabels the layer menu item to match the frame's new layer.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

class FeatureComponentClosure9
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure9(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    FeatureComponentStrategies.changeLayer(this.featureComponent.parentPlugin);
    // The layer is read after the change, and the parent container must be a JInternalFrame or the
    // cast throws. Layer 0 shows the send-to-front text; any other layer shows send-to-back.
    if (((JInternalFrame)this.featureComponent.parentPlugin.getParentContainer()).getLayer() == 0)
    {
      this.featureComponent.mnuChangeLayer.setText(Language.getString("SEND_TO_FRONT_LAYER"));
    }
    else
    {
      this.featureComponent.mnuChangeLayer.setText(Language.getString("SEND_TO_BACK_LAYER"));
    }
  }
}
