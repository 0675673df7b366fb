/*
 * Holds a plugin id, a page object and a page index so that UIContext.loadPlugin can run later
 * with exactly those values, once this runnable is executed.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.PageObject;

class UIContextClosure25 implements Runnable {
    final String pluginId;
    final PageObject pageObject;
    final int pageIndex;
    final UIContext outerContext;
    
    UIContextClosure25(final UIContext outerContext, final String pluginId, final PageObject pageObject, final int pageIndex) {
        this.outerContext = outerContext;
        this.pluginId = pluginId;
        this.pageObject = pageObject;
        this.pageIndex = pageIndex;
    }
    
    @Override
    public void run() {
        outerContext.loadPlugin(this.pluginId, this.pageObject, this.pageIndex);
    }
}
