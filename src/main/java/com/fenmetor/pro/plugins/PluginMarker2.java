package com.fenmetor.pro.plugins;

/**
 * Marker interface for plugin development.
 */
public interface PluginMarker2 {
}
