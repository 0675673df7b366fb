/*
 * Implements the table menu contract for a plugin: it keeps the parent plugin for getParentPlugin,
 * does nothing before the menu becomes visible, and showMenuComponent always returns true for any
 * component and position.
 */
package com.fenmetor.globalmarketsummery;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;

import java.awt.Component;

public class TableMenuListener implements TableMenuComponentContract {

    private AbstractPlugin parent;
    private String Id;
    private DfnTable table;

    public TableMenuListener(AbstractPlugin parent) {
        this.parent = parent;
    }

    public AbstractPlugin getParentPlugin() {
        return this.parent;
    }

    public void menuComponentWillBecomeVisible() {

    }

    public boolean showMenuComponent(Component obj, int x, int y) {

        return true;

    }
}
