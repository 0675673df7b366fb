package com.fenmetor.pro.plugins;

/**
 * Marker interface for plugins.
 */
public interface PluginMarker {

}
