/*
 * Contract a table meets for the toolbar menu: besides font notifications and customization, it
 * supplies its customizable table, a custom-copy table, a DDE link source, a plugin, a dialog
 * class name and an updatable model.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.ddeserver.DdeValueSource;
import com.fenmetor.pro.ui.font.FontListener;

import javax.swing.table.AbstractTableModel;

public interface TableMenuToolBarContract extends FontListener, CustomizableTable {
    public CustomizableTable getCustomizableTable();

    /**
     * May return null, and the copy actions then fall back to the toolbar's own transferable.
     */
    public CustomCopyEnabledTable getCustomCopyEnabledTable();

    public DdeValueSource getDDELinkInterface();

    public AbstractPlugin getParentPlugin();


    public String getColumnSettingDialogClassName();

    public AbstractTableModel getUpdatableTableModel();

}
