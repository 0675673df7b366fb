/*
 * Backs a two-column table with a list of strings: column 1 shows each string as it is, and column
 * 0 shows the name of the workspace plugin that WorkspaceContext finds for the created-item id of
 * that string. The list grows through addComponent or is swapped whole through
 * setCurrentComponentList, and the row count follows its size.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class ComponentTableModel extends DefaultTableModel {

    /**
     * Shared by reference: getCurrentComponentList returns this same list, and
     * setCurrentComponentList assigns the caller's list directly, so changes made outside show up
     * in the table.
     */
    private ArrayList<String> componentList = new ArrayList<String>();


    @Override
    public Object getValueAt(int rowIndex, int colIndex) {

        // A row past the end of the list, or any column other than 0 or 1, renders as an empty
        // string.
        if (rowIndex < componentList.size()) {
            WorkSpaceComponent plugin;
            switch (colIndex) {
                case 0:
                    plugin = WorkspaceContext.getPlugin(WorkspaceContext.getCreatedItemId(componentList.get(rowIndex)));
                    return plugin.getName();
                case 1:
                    return componentList.get(rowIndex);
            }
        }

        return "";
    }

    @Override
    public int getRowCount() {
        try {
            return (componentList.size() < 0) ? 10 : componentList.size();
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
        return "";
    }

    public void clearComponentList (){
         componentList.clear();
    }

    public void addComponent (String  component){
         componentList.add(component);
    }

    public ArrayList<String> getCurrentComponentList(){
        return componentList;
    }

    public void setCurrentComponentList(ArrayList<String> currentComponentList){
        componentList = currentComponentList;
    }
}
