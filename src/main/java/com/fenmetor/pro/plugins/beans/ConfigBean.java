package com.fenmetor.pro.plugins.beans;

/**
 * Where a plugin's configuration xml lives: the plugin's root path, the xml's full path and the
 * plugin it belongs to. Plugins receive it with their PluginBean.
 */
public class ConfigBean {
    /**
     * All three stay null until their setters run; this class declares no getters.
     */
    private String pluginID;
    private String rootPath;
    private String absolutePath;

    public void setPluginID(String pluginID) {
        this.pluginID = pluginID;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
