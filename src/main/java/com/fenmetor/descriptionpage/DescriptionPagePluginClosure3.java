/*
 * Swing background worker that loads the content panel of every tab mapped to one asset id. It
 * looks up the asset's tab list. If a tab's localized title matches the plugin's remembered
 * selection, it loads that tab's panel first and selects the tab on the event thread. It then
 * loads each remaining tab's panel in list order. Nothing is loaded when the asset has no mapping.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.shared.Language;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

class DescriptionPagePluginClosure3
        extends SwingWorker<Void, Void> {
    final int assetId;
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure3(DescriptionPagePlugin plugin, int assetId) {
        this.plugin = plugin;
        this.assetId = assetId;
    }

    protected Void doInBackground() {
        Thread.currentThread().setName("Loading Tab contents");
        DPUtilities.AssetMapping assetmapping = DPUtilityProvider.getAssetMappingFor(this.assetId);
        if (assetmapping != null) {
            List list = assetmapping.getTabList();
            DPUtilities.DPTab dptab = null;
            // the previously selected tab is loaded first
            if (this.plugin.selectedTabTitle != null) {
                Iterator iterator = list.iterator();
                do {
                    if (!iterator.hasNext()) break;
                    DPUtilities.DPTab dptab1 = (DPUtilities.DPTab) iterator.next();
                    // The stored title is compared with each tab's language tag as translated by
                    // Language.getString, so a match depends on the current language giving the
                    // same text the title was stored with.
                    if (!this.plugin.selectedTabTitle.equals(Language.getString(dptab1.getLanguageTag())))
                        continue;
                    // Selecting by list position assumes the tabbed pane holds its tabs in the
                    // same order as the mapping's list. The tab is selected on the Swing event thread.
                    final int index = list.indexOf(dptab1);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            plugin.tabbedPane.setSelectedIndex(index);
                        }
                    });
                    dptab = dptab1;
                    break;
                } while (true);
            }
            if (dptab != null)
                this.plugin.loadPanelFor(this.plugin.innerTabPanelMap.get(dptab));
            // The equals check skips the tab already loaded above; when no tab matched, dptab is
            // null and every tab in the list is loaded by this loop.
            for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ) {
                DPUtilities.DPTab dptab2 = (DPUtilities.DPTab) iterator1.next();
                if (!dptab2.equals(dptab))
                    this.plugin.loadPanelFor(this.plugin.innerTabPanelMap.get(dptab2));
            }

        }
        return null;
    }
}
