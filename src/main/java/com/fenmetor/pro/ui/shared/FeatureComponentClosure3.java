/*
 * Orders menu items by their text using String.compareTo, so sorting is case-sensitive and
 * uppercase letters come before lowercase ones.
 */
package com.fenmetor.pro.ui.shared;

import java.util.Comparator;

import javax.swing.JMenuItem;

class FeatureComponentClosure3
  implements Comparator<JMenuItem>
{
  final FeatureComponent featureComponent;

  FeatureComponentClosure3(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public int compare(JMenuItem a, JMenuItem b)
  {
    return a.getText().compareTo(b.getText());
  }
}
