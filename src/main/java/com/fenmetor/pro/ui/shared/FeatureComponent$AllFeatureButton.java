package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Themeable;

import javax.swing.JLabel;
import javax.swing.UIManager;

class FeatureComponent$AllFeatureButton
  extends JLabel
  implements Themeable
{
  final FeatureComponent featureComponent;

  /**
   * The icon comes from UIManager, so applyTheme must reload it after a theme switch.
   */
  FeatureComponent$AllFeatureButton(FeatureComponent component)
  {
    this.featureComponent = component;
    setIcon(UIManager.getIcon("SettingsIcon"));
    addMouseListener(new FeatureComponent$AllFeatureButton$1(this, component));
  }
  
  public void applyTheme()
  {
    setIcon(UIManager.getIcon("SettingsIcon"));
    repaint();
  }
}
