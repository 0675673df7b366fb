/*
 * Base type giving every updater a run step and a data path.
 */
package com.fenmetor.pro.metastock;

public abstract class MetaStockUpdater {

    public abstract void run();

    public abstract String getPath();

}
