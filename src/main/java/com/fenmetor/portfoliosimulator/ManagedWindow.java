/*
 * Lets window-like containers be titled, sized, shown, hidden and disposed through one type, and
 * placed relative to a component, the simulator panel and given bounds.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.RootPaneContainer;

public interface ManagedWindow extends RootPaneContainer{
  public String getTitle();
  public void dispose();
  public void setResizable(boolean value);
  public boolean isResizable();
  public void setTitle(String key);
  public void pack();
  public void setVisible(boolean visible);
  public boolean isVisible();

  public void setLocationRelativeTo(Component aWindow,PortfolioSimulatorPanel j,Rectangle specialBounds);
}
