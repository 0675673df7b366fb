/*
 * Action that opens the screen-lock dialog through the shared ScreenLockManager, passing true to
 * showDialog each time it fires.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.screenlock.ScreenLockManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIContextClosure41 extends AbstractAction {
    final UIContext outerContext;
    
    UIContextClosure41(final UIContext outerContext) {
        super();
        this.outerContext = outerContext;
    }
    
    @Override
    public void actionPerformed(final ActionEvent evt) {
        ScreenLockManager.getSharedInstance().showDialog(true);
    }
}
