/*
 * Holds one shared table of plugins by id, which the speed-dial panel and dialog read and OkAction
 * adds to. getSharedInstance creates it lazily under a lock. The public constructor also replaces
 * the shared instance, so after another store is constructed, later calls return that new, empty
 * store.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.util.Hashtable;

public class SpeedDialStore {

    private Hashtable<String, AbstractPlugin> store = null;

    private static SpeedDialStore instance = null;

    public SpeedDialStore() {
        instance = this;
        store = new Hashtable<String, AbstractPlugin>(10);
    }

    public static synchronized SpeedDialStore getSharedInstance() {
        if (instance == null) {
            instance = new SpeedDialStore();
        }
        return instance;
    }


    public void add(String pluginId, AbstractPlugin plugin) {
        store.put(pluginId, plugin);
    }

    public Hashtable<String, AbstractPlugin> getStore() {
        return store;
    }

    public void clear() {
        store.clear();
    }

}
