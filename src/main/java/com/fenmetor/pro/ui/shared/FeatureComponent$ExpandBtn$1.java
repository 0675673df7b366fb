package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.ExpandableHead;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

class FeatureComponent$ExpandBtn$1
  extends MouseAdapter
{
  final FeatureComponent outerComponent;
  final FeatureComponent$ExpandBtn expandBtn;

  FeatureComponent$ExpandBtn$1(FeatureComponent$ExpandBtn expandBtn, FeatureComponent component)
  {
    this.expandBtn = expandBtn;
    this.outerComponent = component;
  }
  
  public void mouseClicked(MouseEvent e)
  {
    if ((this.expandBtn.featureComponent.parentPlugin instanceof ExpandableHead)) {
      try
      {
        ((ExpandableHead)this.expandBtn.featureComponent.parentPlugin).ToggleHead();
        if (this.expandBtn.featureComponent.isPressed())
        {
          this.expandBtn.featureComponent.setPressed(false);
          this.expandBtn.setIcon(UIManager.getIcon("HidePanelIcon"));
        }
        else if (!this.expandBtn.featureComponent.isPressed())
        {
          this.expandBtn.featureComponent.setPressed(true);
          this.expandBtn.setIcon(UIManager.getIcon("ShowPanelIcon"));
        }
        this.expandBtn.updateUI();
      }
      catch (Exception ex)
      {
        this.expandBtn.setVisible(false);
      }
    }
  }
}
