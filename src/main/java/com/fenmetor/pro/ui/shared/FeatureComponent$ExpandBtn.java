package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.ExpandableHead;
import com.fenmetor.pro.shared.Themeable;

import javax.swing.JLabel;
import javax.swing.UIManager;

class FeatureComponent$ExpandBtn
  extends JLabel
  implements Themeable
{
  final FeatureComponent featureComponent;

  FeatureComponent$ExpandBtn(FeatureComponent component)
  {
    this.featureComponent = component;
    // Only plugins that are ExpandableHead get a working icon. Others keep a plain label, and
    // their clicks are ignored.
    if ((component.parentPlugin instanceof ExpandableHead)) {
      try
      {
        if (((ExpandableHead)component.parentPlugin).isHeadExpanded())
        {
          setIcon(UIManager.getIcon("HidePanelIcon"));
        }
        else
        {
          setIcon(UIManager.getIcon("ShowPanelIcon"));
          // Starting collapsed marks the component as pressed, matching the meaning used by the
          // click handler and applyTheme.
          component.setPressed(true);
        }
        updateUI();
      }
      catch (Exception e)
      {
        // Any failure while querying the head hides the button.
        setVisible(false);
      }
    }
    addMouseListener(new FeatureComponent$ExpandBtn$1(this, component));
  }
  
  /**
   * Icon and pressed state are synced to an externally changed head. It sets pressed only when
   * collapsed and never clears it.
   */
  public void changeShowHideButtonIcon(boolean isHeadExpandeNow)
  {
    setIcon(UIManager.getIcon("HidePanelIcon"));
    if (!isHeadExpandeNow)
    {
      setIcon(UIManager.getIcon("ShowPanelIcon"));
      this.featureComponent.setPressed(true);
    }
    repaint();
  }
  
  /**
   * Reloads the icon for the current theme from the pressed flag. True gives ShowPanel, false
   * gives HidePanel.
   */
  public void applyTheme()
  {
    if (this.featureComponent.isPressed()) {
      setIcon(UIManager.getIcon("ShowPanelIcon"));
    } else if (!this.featureComponent.isPressed()) {
      setIcon(UIManager.getIcon("HidePanelIcon"));
    }
    repaint();
  }
}
