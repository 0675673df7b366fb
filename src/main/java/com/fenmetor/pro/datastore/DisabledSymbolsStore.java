/*
 * Lazily created shared list of disabled symbol keys. Each add or remove that changes the list
 * passes it to the workspace settings object.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.ArrayList;

public class DisabledSymbolsStore {

    private static DisabledSymbolsStore store;
    private ArrayList<String> disabledList;

    private DisabledSymbolsStore() {
        this.setDisabledList(new ArrayList<String>());
    }

    public static DisabledSymbolsStore getSharedInstance() {
        if (store == null) {
            store = new DisabledSymbolsStore();
        }
        return store;
    }

    public void addToDisabledSymbolsList(String symbolKey) {
            // An already listed key is ignored and the workspace is not updated; removal likewise
            // does nothing for an unlisted key.
            if (!getDisabledList().contains(symbolKey)) {
                getDisabledList().add(symbolKey);
                setWorkSpaceObjectList(getDisabledList());
        }

    }

    public void removeFromDisabledList(String symbolKey) {
        if (getDisabledList().contains(symbolKey)) {
            getDisabledList().remove(symbolKey);
            setWorkSpaceObjectList(getDisabledList());            
        }

    }

    /**
     * Linear lookup by exact key.
     */
    public boolean isDisabledSymbol(String symbolKey) {
        return getDisabledList().contains(symbolKey);
    }

    public ArrayList<String> getDisabledList() {
        return disabledList;
    }

    /**
     * Replaces the list without passing it to the workspace settings.
     */
    public void setDisabledList(ArrayList<String> disabledList) {
        this.disabledList = disabledList;
    }
    
    private void setWorkSpaceObjectList(ArrayList<String> disabledList) {
        WorkspaceContext.getWorkspaceSettingsObject().setDisabledSymbols(disabledList);
    }
}
