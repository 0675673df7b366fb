package com.fenmetor.pro.plugins.dataupdate;

/**
 * Abstract class for all updators which can be used to update data to the UI.
 */
public abstract class AbstractUpdator {
}
