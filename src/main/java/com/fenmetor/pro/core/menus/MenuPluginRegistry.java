/*
 * Holds a lazily created shared table mapping menu IDs to plugins. A repeated ID in add replaces
 * the earlier plugin, and callers of getStore read and change the very table the registry keeps.
 */
package com.fenmetor.pro.core.menus;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.util.Hashtable;

public class MenuPluginRegistry {

    private static MenuPluginRegistry instance = null;
    private Hashtable<String,AbstractPlugin> plugins = new Hashtable<String, AbstractPlugin>();

    public static synchronized MenuPluginRegistry getSharedInstance(){
        if(instance == null){
            instance = new MenuPluginRegistry();
        }
        return instance;
    }

    public void add(String menuID, AbstractPlugin abstractPlugin) {
        plugins.put(menuID, abstractPlugin);
    }

    public Hashtable<String,AbstractPlugin> getStore(){
        return plugins;
    }
}
