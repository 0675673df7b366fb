package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FeatureComponent$AllFeatureButton$1
  extends MouseAdapter
{
  final FeatureComponent outerComponent;
  final FeatureComponent$AllFeatureButton button;

  FeatureComponent$AllFeatureButton$1(FeatureComponent$AllFeatureButton button, FeatureComponent component)
  {
    this.button = button;
    this.outerComponent = component;
  }
  
  public void mouseClicked(MouseEvent e)
  {
    // Shared read-only workspaces get no popup, and a null popup is skipped.
    if ((!SharedMethods.isReadOnlySharedWorkspace()) && (this.button.featureComponent.featurePopUp != null))
    {
      // Layer switching is enabled or disabled on every click, so a settings change takes effect
      // without rebuilding the menu.
      if ((!Settings.isIsLayeringEnabled()) && (this.button.featureComponent.mnuChangeLayer != null)) {
        this.button.featureComponent.mnuChangeLayer.setEnabled(false);
      } else if (this.button.featureComponent.mnuChangeLayer != null) {
        this.button.featureComponent.mnuChangeLayer.setEnabled(true);
      }
      // updateUI reapplies the current look and feel before showing the popup.
      this.button.featureComponent.featurePopUp.updateUI();
      // Anchors the popup directly under the clicked label.
      this.button.featureComponent.featurePopUp.show(e.getComponent(), 0, e.getComponent().getHeight());
    }
  }
}
