/*
 * Saves the shared store's formula columns in a thread of its own, so serializing and writing them
 * does not block the caller. run takes the map from getColumnMap, turns it into JSON with Gson,
 * and stores that JSON as the content of the "CustomColumns" settings component. The component is
 * then persisted, and any exception is logged.
 */
package com.fenmetor.pro.formulaCol;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.watchlist.customcolumn.FormulaColumnEditorUI;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

final class FormulaColumnSaveThread extends Thread {

    FormulaColumnSaveThread(String threadName) {
        super(threadName);
    }

    @Override
    public void run() {
        try {
            WorkSpaceComponent wsc = WorkspaceContext.getCustomSettingsComponent("CustomColumns");
            Gson gson = new Gson();
            String data = gson.toJson(FormulaColumnStore.getSharedInstance().getColumnMap());
            wsc.setContent(data);
            // In split-workspace mode the component is handed over as a whole; otherwise its id
            // and content are written through saveExistingPlugin.
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().isCustomColumnSettingsSaved(wsc);
            } else {
                WorkSpaceLoader.getSharedInstance().saveExistingPlugin(wsc.getId(), wsc.getContent(), -1);
            }
        } catch (Exception ex) {
            DFNLogger.error(FormulaColumnEditorUI.class, "Error in Saving Custom Columns", ex);
        }
    }
}
