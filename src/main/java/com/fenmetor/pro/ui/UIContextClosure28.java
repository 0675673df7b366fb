/*
 * Close action for one tab. It asks UIContext to close the tab at the stored index, passing the
 * component that fired the event, and then marks whichever tab is now last on the Jide pane as not
 * closable.
 */
package com.fenmetor.pro.ui;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class UIContextClosure28 extends AbstractAction {
    final int tabIndex;
    final JideTabbedPane closableTabPane;
    final JTabbedPane tabbedPane;
    final UIContext outerContext;
    
    UIContextClosure28(final UIContext outerContext, final int tabIndex, final JideTabbedPane closableTabPane, final JTabbedPane tabbedPane) {
        super();
        this.outerContext = outerContext;
        this.tabIndex = tabIndex;
        this.closableTabPane = closableTabPane;
        this.tabbedPane = tabbedPane;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.outerContext.closeTabComponent(this.tabIndex, (Component)e.getSource(), true, false);
        // The tab count is read after the close, so with 3 tabs left, index 2 is the one made
        // non-closable.
        this.closableTabPane.setTabClosableAt(this.tabbedPane.getTabCount() - 1, false);
    }
}
