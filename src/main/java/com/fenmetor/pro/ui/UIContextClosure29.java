/*
 * Close action for one tab whose enabled state follows UIContext.closeTabComponent: after each
 * close attempt, the action stays enabled only if that call returned true.
 */
package com.fenmetor.pro.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIContextClosure29 extends AbstractAction {
    final int tabIndex;
    final UIContext outerContext;
    
    UIContextClosure29(final UIContext outerContext, final int tabIndex) {
        super();
        this.outerContext = outerContext;
        this.tabIndex = tabIndex;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.setEnabled(this.outerContext.closeTabComponent(this.tabIndex, (Component)e.getSource(), true, false));
    }
}
