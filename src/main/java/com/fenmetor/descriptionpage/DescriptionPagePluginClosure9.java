package com.fenmetor.descriptionpage;

/**
 * Runnable that passes the title given at construction to the plugin's titleSetting when run.
 */
class DescriptionPagePluginClosure9
        implements Runnable {
    final String titleFinal;
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure9(DescriptionPagePlugin plugin, String titleFinal) {
        this.plugin = plugin;
        this.titleFinal = titleFinal;
    }

    public void run() {
        this.plugin.titleSetting(titleFinal);
    }
}
