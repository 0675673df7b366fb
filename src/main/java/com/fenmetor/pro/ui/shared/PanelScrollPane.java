/*
 * A scroll pane that, on every resize, sets its view's width to the pane width minus the vertical
 * scroll bar's width and its height to the view's preferred height. The view therefore follows the
 * pane horizontally and scrolls only vertically. setViewportView keeps the tracked view field in
 * step with the viewport.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;

public class PanelScrollPane extends JScrollPane implements ComponentListener {

    private Component view = null;

    public PanelScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        this.view = view;
        addComponentListener(this);
    }

    public PanelScrollPane(Component view) {
        super(view);
        this.view = view;
        addComponentListener(this);
    }

    /**
     * Here view stays null until setViewportView is called. A resize before then throws inside
     * componentResized, where the exception is caught and logged.
     */
    public PanelScrollPane() {
        this.addComponentListener(this);
    }

    public void setViewportView(Component view) {
        super.setViewportView(view);
        this.view = view;
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        try {
            // For example, a pane 400 wide with a 15-wide scroll bar sets the view to 385 wide at
            // its preferred height.
            view.setSize(new Dimension(e.getComponent().getWidth() - this.getVerticalScrollBar().getWidth(), view.getPreferredSize().height));
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    public void componentShown(ComponentEvent e) {
    }
}
