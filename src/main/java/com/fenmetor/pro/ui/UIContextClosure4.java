/*
 * Runnable that builds part of the startup UI. It adds the 16, 32 and 64 pixel logo images to the
 * shared static images list, loads the collapsible pane for the given index and bounds, updates
 * the splash status, and then loads the index panel.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class UIContextClosure4 implements Runnable {
    final int index;
    final Rectangle bounds;
    final JPanel indexPanel;
    final UIContext outerContext;
    
    UIContextClosure4(final UIContext outerContext, final int index, final Rectangle bounds, final JPanel indexPanel) {
        this.outerContext = outerContext;
        this.index = index;
        this.bounds = bounds;
        this.indexPanel = indexPanel;
    }
    
    @Override
    public void run() {
        // The list is static and is only appended to here, so each run adds three more images.
        UIContext.images.add(new ImageIcon(Theme.getImage("top/logo-16x16.png")).getImage());
        UIContext.images.add(new ImageIcon(Theme.getImage("top/logo-32x32.png")).getImage());
        UIContext.images.add(new ImageIcon(Theme.getImage("top/logo-64x64.png")).getImage());
        this.outerContext.loadCollapsiblePane(this.index, this.bounds);
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_UI"));
        this.outerContext.loadIndexPanel(this.index, this.indexPanel);
    }
}
