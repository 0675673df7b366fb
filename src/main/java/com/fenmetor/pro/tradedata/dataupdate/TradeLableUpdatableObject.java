/*
 * Holds one plugin together with the trade labels that TradeDataLabelUpdater refreshes for it. The
 * updater reads the plugin ID as its map key when the object is added, so replacing the plugin
 * afterwards through setStock does not change that key.
 */
package com.fenmetor.pro.tradedata.dataupdate;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.AbstractUpdatableObject;

import java.util.ArrayList;

public class TradeLableUpdatableObject   extends AbstractUpdatableObject{
    private AbstractPlugin plugin;
    private ArrayList<TradeUpdatable> updatables;

    public TradeLableUpdatableObject(AbstractPlugin plugin, ArrayList<TradeUpdatable> updatables) {
        this.plugin = plugin;
        this.updatables = updatables;
    }

    public AbstractPlugin getPlugin() {
        return plugin;
    }

    public void setStock(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the stored list itself, which the updater iterates directly on each pass.
     */
    public ArrayList<TradeUpdatable> getUpdatables() {
        return updatables;
    }

    public void setUpdatables(ArrayList<TradeUpdatable> updatables) {
        this.updatables = updatables;
    }
}
