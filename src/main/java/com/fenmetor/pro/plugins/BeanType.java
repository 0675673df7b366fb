package com.fenmetor.pro.plugins;

/**
 * Type of the bean file: config xml or plugin.xml
 */
public enum BeanType {
    /**
     * Chooses which bean getBean builds.
     */
    CONFIG_XML, PLUGIN_XML;


}
