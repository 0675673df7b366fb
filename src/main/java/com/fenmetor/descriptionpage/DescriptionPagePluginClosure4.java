/*
 * Runnable that, when run, asks the plugin to set up its upper quote panel for the asset id given
 * at construction.
 */
package com.fenmetor.descriptionpage;

class DescriptionPagePluginClosure4
        implements Runnable {
    final int assetId;
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure4(DescriptionPagePlugin plugin, int assetId) {
        this.plugin = plugin;
        this.assetId = assetId;
    }

    public void run() {
        this.plugin.setUpperQuotePanelFor(this.assetId);
    }
}
