/*
 * Turns a chosen link option into a fixed link-type key and passes it to the component's link
 * selection combo. The action command holds the localized label of the chosen item, so it is
 * compared with the localized labels for each colour and for unlink.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureComponentClosure
  implements ActionListener
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    String linkColor = evt.getActionCommand();
    String linkType = null;
    // Labels are looked up at event time, so they follow the current language. The first matching
    // label wins, and a command that matches none leaves linkType null, which is still passed on.
    if (linkColor.equals(Language.getString("LINK_COLOR_RED"))) {
      linkType = "red";
    } else if (linkColor.equals(Language.getString("LINK_COLOR_BLUE"))) {
      linkType = "blue";
    } else if (linkColor.equals(Language.getString("LINK_COLOR_GREEN"))) {
      linkType = "green";
    } else if (linkColor.equals(Language.getString("LINK_COLOR_YELLOW"))) {
      linkType = "yellow";
    } else if (linkColor.equals(Language.getString("LINK_COLOR_WHITE"))) {
      linkType = "white";
    } else if (linkColor.equals(Language.getString("UNLINK"))) {
      linkType = "unlink";
    }
    this.featureComponent.linkSelectionCombo.linkSelectionActionPerformed(linkType);
  }
}
