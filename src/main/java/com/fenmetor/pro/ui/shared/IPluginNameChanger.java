package com.fenmetor.pro.ui.shared;

/**
 * A plugin whose title can be replaced by a name chosen elsewhere (for example in the watchlist
 * creation wizard): the name is handed over first and applied by doChange.
 */
public interface IPluginNameChanger {

    void setDoNameChange(boolean doNameChange);

    /** Whether a name has been handed over to apply. */
    boolean doNameChange();

    /**
     * The name that doChange applies when doNameChange() is true.
     */
    void setCustomName(String customName);

    String getCustomName();

    void doChange();
}
