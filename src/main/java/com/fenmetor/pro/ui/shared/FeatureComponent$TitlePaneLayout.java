package com.fenmetor.pro.ui.shared;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class FeatureComponent$TitlePaneLayout
  implements LayoutManager
{
  final FeatureComponent featureComponent;

  FeatureComponent$TitlePaneLayout(FeatureComponent component)
  {
    this.featureComponent = component;
  }
  
  public void addLayoutComponent(String name, Component c) {}
  
  public void removeLayoutComponent(Component c) {}
  
  public Dimension preferredLayoutSize(Container c)
  {
    return minimumLayoutSize(c);
  }
  
  /**
   * Width is the sum of visible preferred widths plus a 4 px gap each. For example, two 16 px
   * items give 40.
   */
  public Dimension minimumLayoutSize(Container c)
  {
    int width = 0;
    int height = 0;
    int componentCount = c.getComponentCount();
    
    int componentHeight = 0;
    for (int i = 0; i < componentCount; i++)
    {
      Component component = c.getComponent(i);
      if (component.isVisible())
      {
        width += component.getPreferredSize().width;
        width += 4;
      }
    }
    // Height is taken from the first component even if it is hidden, and an empty container
    // throws.
    componentHeight = c.getComponent(0).getPreferredSize().height;
    
    return new Dimension(width, componentHeight);
  }
  
  public void layoutContainer(Container c)
  {
    int width = 0;
    int componentCount = c.getComponentCount();
    // Indexed by component position, so hidden components keep 0 and are skipped when placing.
    int[] widths = new int[componentCount];
    for (int i = 0; i < componentCount; i++)
    {
      Component component = c.getComponent(i);
      if (component.isVisible())
      {
        int componentWidth = component.getPreferredSize().width;
        widths[i] = componentWidth;
        width += componentWidth;
        width += 4;
      }
    }
    // right-aligned in left-to-right orientation, left-aligned otherwise
    int x = c.getWidth() - width;
    if (!c.getComponentOrientation().isLeftToRight()) {
      x = 0;
    }
    int y = 0;
    // Every component gets the full height minus 2 px.
    int h = c.getHeight() - 2;
    for (int i = 0; i < componentCount; i++)
    {
      Component component = c.getComponent(i);
      if (component.isVisible())
      {
        component.setBounds(x, y, widths[i], h);
        // Same 4 px gap as minimumLayoutSize. The two must change together.
        x += widths[i] + 4;
      }
    }
  }
}
