/*
 * Background thread that shows the shared temporary splash window, except when the current mode
 * string equals the DFNPLUS or NETPLUS applet mode name.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Settings;

class UIContextClosure22 extends Thread {
    final UIContext outerContext;
    
    UIContextClosure22(final UIContext outerContext) {
        super();
        this.outerContext = outerContext;
    }
    
    @Override
    public void run() {
        if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString()) && !Settings.getMODE().equals(Settings.AppletMode.NETPLUS.toString())) {
            TempSplashWindow.getSharedInstance().display();
        }
    }
}
