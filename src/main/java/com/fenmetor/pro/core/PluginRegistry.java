/*
 * Maps component ids to plugin objects in a Hashtable held by one shared instance. getStore hands
 * out the live table, so callers read and change it directly.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.util.Hashtable;

/**
 * Lazy singleton; registering again with the same component id replaces the earlier plugin.
 */
public class PluginRegistry {
    private Hashtable<String, AbstractPlugin> plugins = new Hashtable<String, AbstractPlugin>();
    private static PluginRegistry instance = null;

    public static synchronized PluginRegistry getSharedInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }
    /**
     * Hashtable rejects null, so a null id or plugin throws NullPointerException.
     */
    public void add(String componentId, AbstractPlugin plugin) {
        plugins.put(componentId, plugin);
    }
    public Hashtable<String,AbstractPlugin> getStore(){
        return plugins;
    }
}
