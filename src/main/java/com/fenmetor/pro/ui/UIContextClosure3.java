/*
 * Runnable that builds the top menu bar for the given menu bar index, stores it in the context's
 * menuBar field, and then sets the splash status to the loading-UI text.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.menubar.TopMenuBar;

class UIContextClosure3 implements Runnable {
    final int menuBarIndex;
    final UIContext outerContext;
    
    UIContextClosure3(final UIContext outerContext, final int menuBarIndex) {
        this.outerContext = outerContext;
        this.menuBarIndex = menuBarIndex;
    }
    
    @Override
    public void run() {
        this.outerContext.menuBar = new TopMenuBar(this.menuBarIndex);
        SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_UI"));
    }
}
