/*
 * Keeps one process-wide table from menu ID to plugin, created lazily on the first
 * getSharedInstance call; add stores or replaces the entry for an ID, and getStore hands out that
 * same live table.
 */
package com.fenmetor.pro.core.menus;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.util.Hashtable;

public class MenuPluginHolder {

    private static MenuPluginHolder instance = null;
    private Hashtable<String,AbstractPlugin> plugins = new Hashtable<String, AbstractPlugin>();

    public static synchronized MenuPluginHolder getSharedInstance(){
        if(instance == null){
            instance = new MenuPluginHolder();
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
