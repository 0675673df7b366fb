package com.fenmetor.pro.ui.shared;

/**
 * Saved state of a plugin shown in a floating window: the plugin's component id, the screen and
 * the window position.
 */
public class FloatingWindowObject {

    private int PluginId;
    private int ScreenId;
    private int LocationX;
    private int LocationY;

    /**
     * The location has no setters, so with this constructor it stays at 0, 0.
     */
    public FloatingWindowObject() {
    }

    /**
     * ScreenId stays 0 here until setScreenId is called.
     */
    public FloatingWindowObject(int pluginId, int locationX, int locationY) {
        PluginId = pluginId;
        LocationX = locationX;
        LocationY = locationY;
    }

    public int getPluginId() {
        return PluginId;
    }

    public void setPluginId(int pluginId) {
        PluginId = pluginId;
    }

    public int getScreenId() {
        return ScreenId;
    }

    public void setScreenId(int screenId) {
        ScreenId = screenId;
    }

    public int getLocationX() {
        return LocationX;
    }

    public int getLocationY() {
        return LocationY;
    }
}
