/*
 * Tabbed pane that always uses the desktop tab look: setUI ignores the UI it is given and installs
 * a new DfnDesktopTabbedPaneUI, also when Swing reinstalls the UI after a look and feel change.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jtattoo.plaf.dfni.DfnDesktopTabbedPaneUI;

import javax.swing.plaf.TabbedPaneUI;

class UIContextClosure26 extends DfnTabbedPane {
    final UIContext outerContext;
    
    UIContextClosure26(final UIContext outerContext) {
        super();
        this.outerContext = outerContext;
    }
    
    // always use the desktop tab look, whatever UI is requested
    @Override
    public void setUI(final TabbedPaneUI tabbedPaneUI) {
        super.setUI(new DfnDesktopTabbedPaneUI());
    }
}
