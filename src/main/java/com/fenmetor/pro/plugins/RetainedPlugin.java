package com.fenmetor.pro.plugins;

/**
 * Marks a plugin that stays in the workspace store when its window is closed, so it is reused
 * instead of created again.
 */
public interface RetainedPlugin {
}
