/*
 * Contract for a table menu component: show itself at a point relative to a caller, report its
 * plugin, and react just before becoming visible.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.Component;

public interface TableMenuComponentContract {

    public boolean showMenuComponent(Component caller, int x, int y);

    public AbstractPlugin getParentPlugin();

    public void menuComponentWillBecomeVisible();

}
