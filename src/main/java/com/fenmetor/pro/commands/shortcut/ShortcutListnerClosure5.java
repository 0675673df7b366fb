/*
 * Opens the module chosen in the easy-search popup on the current screen, adding the popup's
 * selected symbol where there is one. If no module is chosen yet, it sleeps 300 ms once and checks
 * again; if there is still none, nothing opens.
 */
package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.easysearch.EasySearchPopup;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

class ShortcutListnerClosure5 implements Runnable {

    final ShortcutListner listener;

    ShortcutListnerClosure5(ShortcutListner listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (EasySearchPopup.getSelectedModuleID() != null) {
            // On this first check the selected object is passed as read, without the null test
            // that the retry branch applies.
            ModuleLauncher.openNewModuleWithSymbol(EasySearchPopup.getSelectedModuleID(), null, EasySearchPopup.getSelectedObject(), UIContext.getSharedInstance().getCurrentScreenId());
        } else {
            // no module selected yet: wait briefly and check the selection again
            try {
                Thread.sleep(300L);
            }
            catch(InterruptedException e) {
                // An interrupted sleep is only logged, and the second check below still runs.
                DFNLogger.error(ShortcutListner.class, "", e);
            }
            if (EasySearchPopup.getSelectedModuleID() != null) {
                if (EasySearchPopup.getSelectedObject() != null) {
                    ModuleLauncher.openNewModuleWithSymbol(EasySearchPopup.getSelectedModuleID(), null, EasySearchPopup.getSelectedObject(), UIContext.getSharedInstance().getCurrentScreenId());
                } else {
                    ModuleLauncher.openNewModule(EasySearchPopup.getSelectedModuleID(), UIContext.getSharedInstance().getCurrentScreenId());
                }
            }
        }
    }
}
