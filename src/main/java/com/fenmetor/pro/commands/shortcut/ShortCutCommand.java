package com.fenmetor.pro.commands.shortcut;

/**
 * An action that a predefined keyboard shortcut runs (save, open, exit, help, connect, ...).
 */
public interface ShortCutCommand {

    /**
     * Runs the action bound to the shortcut.
     */
    public void execute();
}
