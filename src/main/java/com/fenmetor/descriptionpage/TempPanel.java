/*
 * Panel with no content of its own: symbol changes, theme changes and closing do nothing, and
 * loading only marks it as loaded through setPluginLoaded(true).
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.symbolsearch.SymbolSearchObject;

public class TempPanel extends DPAbstractPanel {

    public TempPanel(AbstractPlugin abstractPlugin) {
        super(abstractPlugin);
    }

    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
    }

    public void applyTheam() {
    }

    public void loadPlugins() {
        super.setPluginLoaded(true);
    }

    public void closePlugin() {
    }
}
