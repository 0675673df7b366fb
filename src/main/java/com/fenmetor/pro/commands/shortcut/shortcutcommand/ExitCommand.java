/*
 * Shortcut action that asks the shared UI context to exit the applet for whichever screen is
 * current when execute runs.
 */
package com.fenmetor.pro.commands.shortcut.shortcutcommand;

import com.fenmetor.pro.commands.shortcut.ShortCutCommand;
import com.fenmetor.pro.ui.UIContext;

public class ExitCommand implements ShortCutCommand {

    @Override
    public void execute() {

        UIContext.getSharedInstance().exitApplet(UIContext.getSharedInstance().getCurrentScreenId());
    }
}
