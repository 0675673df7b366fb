/*
 * Refilters the dialog's module list from the text in the module name field. It reloads the module
 * vector, then keeps each module whose language-resolved plugin name contains the search text,
 * ignoring case. When the text is null or empty it keeps every module, and it passes the result to
 * updateModuleList.
 */
package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.ArrayList;

/**
 * Filters the module list by the text typed in the module name field.
 */
class ShortCutDefineDialogClosure4 implements Runnable {

    final ShortCutDefineDialog dialog;

    ShortCutDefineDialogClosure4(ShortCutDefineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.txtModuleName.requestFocus();
        ArrayList<String> filterdList = new ArrayList<String>();
        filterdList.clear();
        String searchKey = dialog.txtModuleName.getText();
        dialog.loadModuleList();
        if (!SharedMethods.isNullOrEmptyString(searchKey)) {
            for (String moduleId : dialog.moduleVector) {
                // Both sides are upper-cased, so a search for "ord" matches a plugin name such as
                // "Order Book".
                if (Language.getString(dialog.pluginContext.getPlugin(moduleId).getLanguageID()).toUpperCase().contains(
                        searchKey.toUpperCase())) {
                    filterdList.add(moduleId);
                }
            }
        } else {
            for (String moduleId : dialog.moduleVector) {
                filterdList.add(moduleId);
            }
        }
        dialog.updateModuleList(filterdList);
    }
}
