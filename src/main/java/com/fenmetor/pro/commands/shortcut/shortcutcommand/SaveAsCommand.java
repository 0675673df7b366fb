/*
 * Shortcut action that delegates to SharedMethods.saveAs with the screen id current at the moment
 * execute runs.
 */
package com.fenmetor.pro.commands.shortcut.shortcutcommand;

import com.fenmetor.pro.commands.shortcut.ShortCutCommand;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

public class SaveAsCommand implements ShortCutCommand {

    @Override
    public void execute() {
        SharedMethods.saveAs(UIContext.getSharedInstance().getCurrentScreenId());
    }
}
