/*
 * Shares one table of plugins keyed by plugin ID and can filter it down to the plugins that report
 * themselves symbol specific; getStore and getAllPlugins return the same live table.
 */
package com.fenmetor.pro.core.menus;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.util.Hashtable;
import java.util.Iterator;

public class SymbolPluginRegistry {

    private static SymbolPluginRegistry instance = null;
    private Hashtable<String,AbstractPlugin> plugins = null;

    /**
     * Each construction makes the new object the shared instance, so a direct new replaces what
     * getSharedInstance returns.
     */
    public SymbolPluginRegistry(){
        instance = this;
        plugins = new Hashtable(10);
    }

    public static synchronized SymbolPluginRegistry getSharedInstance(){
        if(instance == null){
            instance = new SymbolPluginRegistry();
        }
        return instance;
    }

    public void add(String pluginID, AbstractPlugin abstractPlugin) {
        plugins.put(pluginID, abstractPlugin);
    }

    public Hashtable<String,AbstractPlugin> getStore(){
        return plugins;
    }

    /**
     * Copies matches into a fresh table on each call, so changing the result leaves the registry
     * untouched.
     */
    public Hashtable<String,AbstractPlugin> getSymbolSpecificPlugins(){

        Hashtable<String,AbstractPlugin> result = new Hashtable ();
        Iterator<String> itr = plugins.keySet().iterator();

        while (itr.hasNext()){
            String pluginID = itr.next();
            AbstractPlugin plugin = plugins.get(pluginID);
            if (plugin.isSymbolSpecific()){
                result.put(pluginID,plugin);
            }
        }
        return result;
    }

    public Hashtable<String,AbstractPlugin> getAllPlugins(){
        return  plugins;
    }
}
