/*
 * Thread that calls closePlugin on each panel in the plugin's overviewPanelMap and then on each
 * panel in initTabPanels, so this closing work runs apart from the thread that starts it.
 */
package com.fenmetor.descriptionpage;

import java.util.Iterator;

class DescriptionPagePluginClosure7
        extends Thread {
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure7(DescriptionPagePlugin plugin) {
        this.plugin = plugin;
    }

    public void run() {
        for (Iterator iterator = this.plugin.overviewPanelMap.values().iterator(); iterator.hasNext(); ) {
            DPAbstractPanel dpabstractpanel = (DPAbstractPanel) iterator.next();
            dpabstractpanel.closePlugin();
        }

        for (Iterator iterator1 = this.plugin.initTabPanels.iterator(); iterator1.hasNext(); ) {
            DPAbstractPanel dpabstractpanel1 = (DPAbstractPanel) iterator1.next();
            dpabstractpanel1.closePlugin();
        }

    }
}
