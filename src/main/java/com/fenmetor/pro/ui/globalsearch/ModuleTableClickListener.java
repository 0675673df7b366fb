/*
 * Handles a click in the search panel's module table. The string in column 0 of the selected row
 * is mapped through keyToModule to a module name. That module is opened with the panel's current
 * symbol when the search text matches the symbol-module pattern, and without a symbol otherwise.
 * Failures are logged, and the module popup and the parent container are hidden in either case.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.commands.CommandMatcher;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

class ModuleTableClickListener extends MouseAdapter {
  final Hashtable keyToModule;
  final GlobalSearchPanel owner;

  ModuleTableClickListener(GlobalSearchPanel panel, Hashtable keyToModule) {
    super();
    owner = panel;
    this.keyToModule = keyToModule;
  }

  @Override
  public void mouseClicked(final MouseEvent event) {
    final int selectedRow = owner.moduleTable.getSelectedRow();
    try {
      final CommandMatcher commandMatcher = new CommandMatcher();
      if (commandMatcher.symbolModulePattern.matcher(owner.searchField.getText()).matches() == true) {
        final String currentTableString = (String) owner.moduleTable.getValueAt(selectedRow, 0);
        // The panel is cast to AbstractPlugin to read the screen id that chooses the target tab.
        ModuleLauncher.openNewModuleWithSymbol((String) keyToModule.get(currentTableString), null, owner.currentSymbolObject, ((AbstractPlugin) owner).screenId);
        owner.clearSearchFieldText();
      } else {
        ModuleLauncher.openNewModule((String) keyToModule.get((String) owner.moduleTable.getValueAt(selectedRow, 0)), ((AbstractPlugin) owner).screenId);
        owner.clearSearchFieldText();
      }
    } catch (Exception e) {
      DFNLogger.error(this.getClass(), "", e);
    }
    owner.modulePopup.hidePopupImmediately();
    owner.getParentContainer().setVisible(false);
  }
}
