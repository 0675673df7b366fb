/*
 * Opens a new option calculator module on the current screen when the action fires and, only if
 * the owning plugin is an OptionChain, reloads that module with the chain's original symbol search
 * object and the values in model columns -3 and -4 of the selected row.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class OpenCalculatorListener implements ActionListener {

    private AbstractPlugin plugin;
    private HierarchicalTable hierarchicalTable;
    private HierarchicalTable secondaryTable;
    private JTable table;

    OpenCalculatorListener(HierarchicalTable hierarchicalTable, AbstractPlugin plugin, HierarchicalTable secondaryTable) {
        this.hierarchicalTable = hierarchicalTable;
        this.table = hierarchicalTable;
        this.plugin = plugin;
        this.secondaryTable = secondaryTable;
    }

    /**
     * Used by the plain-table calculator menu item; hierarchicalTable and secondaryTable stay null
     * with this constructor.
     */
    OpenCalculatorListener(JTable table, AbstractPlugin plugin) {
        this.table = table;
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The calculator is opened before the plugin type check, so a plugin that is not an
        // OptionChain still gets a calculator, just not a reloaded one.
        AbstractPlugin p = ModuleLauncher.openNewModule("ID_OPTION_CALCULATOR", UIContext.getSharedInstance().getCurrentScreenId());
        if (plugin instanceof OptionChain) {
            SymbolSearchObject originalSymbolSearchObject = ((OptionChain) plugin).getOriginalSymbolSearchObject();
            // Model columns -3 and -4 of the selected row are passed through to reload; both
            // constructors set table.
            p.reload(originalSymbolSearchObject, table.getModel().getValueAt(table.getSelectedRow(), -3), table.getModel().getValueAt(table.getSelectedRow(), -4));
        }
    }
}
