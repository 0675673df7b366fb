package com.fenmetor.pro.plugins.dataupdate;

/**
 * <p>Base class for objects held by the updaters.</p>
 */
public abstract class AbstractUpdatableObject {
}
