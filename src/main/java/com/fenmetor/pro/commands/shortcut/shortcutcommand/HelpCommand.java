/*
 * Shortcut action that opens the configured help chart address in a browser and then logs that
 * help was invoked.
 */
package com.fenmetor.pro.commands.shortcut.shortcutcommand;

import com.fenmetor.pro.commands.shortcut.ShortCutCommand;
import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;

public class HelpCommand implements ShortCutCommand {

    @Override
    public void execute() {
        // The "[LANGUGE]" placeholder, spelled exactly so, is replaced by the lowercased language
        // tag, so "EN" becomes "en".
        BrowserInvoker.invokeURL(Settings.getHelpChartUrl().replace("[LANGUGE]", Language.getLanguageTag().toLowerCase()));
        DFNLogger.log(getClass(), "Help Invoked");
    }
}
