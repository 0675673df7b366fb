/*
 * Runnable that applies status arguments to a plugin and then makes it the selected plugin; if
 * setStatus throws, the error is logged and the plugin is not selected.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

class UIContextClosure33 implements Runnable {
    final AbstractPlugin plugin;
    final Object[] statusArgs;
    final UIContext outerContext;
    
    UIContextClosure33(final UIContext outerContext, final AbstractPlugin plugin, final Object[] statusArgs) {
        this.outerContext = outerContext;
        this.plugin = plugin;
        this.statusArgs = statusArgs;
    }
    
    @Override
    public void run() {
        try {
            this.plugin.setStatus(this.statusArgs);
            this.outerContext.setSelectedPlugin(this.plugin);
        }
        catch (Exception ex) {
            DFNLogger.error(UIContext.class, "", ex);
        }
    }
}
