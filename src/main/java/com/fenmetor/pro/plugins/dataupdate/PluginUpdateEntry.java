/*
 * Pairs a plugin with the Updatable components collected from its UI. DataLabelUpdater stores
 * these entries by the plugin's ID and refreshes the list while the plugin is active on root.
 */
package com.fenmetor.pro.plugins.dataupdate;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.dfnlabel.Updatable;

import java.util.ArrayList;

/**
 * The entry of plugin with updatables
 */
public class PluginUpdateEntry extends AbstractUpdatableObject {

    private AbstractPlugin plugin;
    private ArrayList<Updatable> updatables;

    public PluginUpdateEntry(AbstractPlugin plugin, ArrayList<Updatable> updatables) {
        this.plugin = plugin;
        this.updatables = updatables;
    }

    public AbstractPlugin getPlugin() {
        return plugin;
    }

    /**
     * Replaces the plugin only; the entry stays under the ID it was added with.
     */
    public void setStock(AbstractPlugin stock) {
        this.plugin = stock;
    }

    public ArrayList<Updatable> getUpdatables() {
        return updatables;
    }

    public void setUpdatables(ArrayList<Updatable> updatables) {
        this.updatables = updatables;
    }
}
