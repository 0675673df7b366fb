package com.fenmetor.pro.plugins;

/**
 * Empty base interface for plugin traits.
 */
public interface PluginTrait {

}
