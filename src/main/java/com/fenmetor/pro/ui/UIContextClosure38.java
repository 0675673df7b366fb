/*
 * Runnable that sets the ticker divider of one center pane: it uses 0 when the pane's first
 * component is an AbstractPlugin and 1 otherwise. paneIndex must be a valid index into
 * centerPanes.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;

class UIContextClosure38 implements Runnable {
    final int paneIndex;
    final UIContext outerContext;
    
    UIContextClosure38(final UIContext outerContext, final int paneIndex) {
        this.outerContext = outerContext;
        this.paneIndex = paneIndex;
    }
    
    @Override
    public void run() {
        if (this.outerContext.centerPanes[this.paneIndex].getPaneAt(0) instanceof AbstractPlugin) {
            this.outerContext.setTickerDivider(this.paneIndex, 0);
        }
        else {
            this.outerContext.setTickerDivider(this.paneIndex, 1);
        }
    }
}
