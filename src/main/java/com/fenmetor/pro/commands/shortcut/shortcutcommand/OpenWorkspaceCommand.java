/*
 * Shortcut action that shows the shared open-workspace dialog obtained from
 * OpenWorkspaceDialog.getInstance.
 */
package com.fenmetor.pro.commands.shortcut.shortcutcommand;

import com.fenmetor.pro.commands.shortcut.ShortCutCommand;
import com.fenmetor.pro.ui.shared.OpenWorkspaceDialog;

public class OpenWorkspaceCommand implements ShortCutCommand {

    @Override
    public void execute() {
        OpenWorkspaceDialog.getInstance().showDialog();
    }
}
