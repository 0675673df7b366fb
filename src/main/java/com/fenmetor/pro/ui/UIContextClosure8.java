/*
 * Resize listener for a screen's split pane. It calls setTickerDivider with 0 when the pane's
 * first component is a plugin and with 1 otherwise.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.jidesoft.swing.JideSplitPane;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class UIContextClosure8
  implements ComponentListener
{
  final JideSplitPane pane;
  final int index;
  final UIContext context;
  
  UIContextClosure8(UIContext uiContext, JideSplitPane splitPane, int screenId)
  {
    context = uiContext;
    pane = splitPane;
    index = screenId;
  }
  
  public void componentResized(ComponentEvent e)
  {
    if ((pane.getPaneAt(0) instanceof AbstractPlugin)) {
      context.setTickerDivider(index, 0);
    } else {
      context.setTickerDivider(index, 1);
    }
  }
  
  /**
   * Only resizes act; move, show and hide events are ignored.
   */
  public void componentMoved(ComponentEvent e) {}
  
  public void componentShown(ComponentEvent e) {}
  
  public void componentHidden(ComponentEvent e) {}
}
