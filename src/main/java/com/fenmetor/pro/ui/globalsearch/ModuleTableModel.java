/*
 * Backs a two-column Key/Module table from a list of plugin keys. Column 0 shows the command
 * string of the plugin that PluginContext returns for the key, and column 1 shows the key itself.
 * The list is read or replaced by reference, and the row count follows its size.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class ModuleTableModel extends DefaultTableModel {

    private ArrayList<String> moduleList = new ArrayList<String>();

    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        // A null list, or a row past the end of the list, gives an empty string without any plugin
        // lookup.
        if (moduleList != null && rowIndex < moduleList.size()) {
            // The lookup runs for both columns, even though column 1 returns only the key.
            AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(moduleList.get(rowIndex));
            switch (colIndex) {
                case 0:
                    return plugin.getCommandString();
                case 1:
                    return moduleList.get(rowIndex);
            }
        }

        return "";
    }

    @Override
    public int getRowCount() {
        try {
            // A null list makes size() throw, and the catch then reports 10 rows.
            return (moduleList.size() < 0) ? 10 : moduleList.size();
        } catch (Exception ex) {
            return 10;
        }
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Key";
            case 1:
                return "Module";
        }
        return "";
    }

    public ArrayList<String> getCurrentModuleList() {
        return moduleList;
    }

    public void setCurrentModuleList(ArrayList<String> currentModuleList) {
        moduleList = currentModuleList;
    }

}
