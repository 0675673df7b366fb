/*
 * Popup listener that revalidates the feature component just before a popup becomes visible; the
 * hide and cancel callbacks have empty bodies.
 */
package com.fenmetor.pro.ui.shared;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class FeatureComponentClosure11
  implements PopupMenuListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure11(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    this.featureComponent.validate();
  }
  
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
  
  public void popupMenuCanceled(PopupMenuEvent e) {}
}
