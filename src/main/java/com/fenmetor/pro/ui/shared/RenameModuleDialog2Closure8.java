/*
 * Runnable holding a plugin ID and its dialog; unless workspace splitting is enabled, running it
 * passes the ID and the dialog's screen ID, read at run time, to the shared loader's update
 * request.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

class RenameModuleDialog2Closure8 implements Runnable {
    final int pluginID;
    final RenameModuleDialog2 dialog;

    RenameModuleDialog2Closure8(RenameModuleDialog2 dialog, final int pluginID) {
        this.dialog = dialog;
        this.pluginID = pluginID;
    }

    @Override
    public void run() {
        if (!Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().processUpdateComponentRequest(this.pluginID, dialog.screenId);
        }
    }
}
