/*
 * Opens the saved item selected in the search panel's saved-item table. WorkspaceContext maps the
 * string in column 1 to a created plugin id, and that plugin's type and id go to
 * UIContext.openSavedItem. When the search text matches the symbol-saved-item pattern, the first
 * #-separated token of the text is passed as the key; otherwise the key is null. The search field
 * is cleared on success, and the popup and parent container are hidden even when opening fails.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.commands.CommandMatcher;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SavedItemTableClickListener extends MouseAdapter {
  final GlobalSearchPanel owner;

  SavedItemTableClickListener(GlobalSearchPanel panel) {
    super();
    owner = panel;
  }

  @Override
  public void mouseClicked(final MouseEvent event) {
    final int selectedRow = owner.savedItemTable.getSelectedRow();
    try {
      final CommandMatcher commandMatcher = new CommandMatcher();
      if (commandMatcher.symbolSavedItemPattern.matcher(owner.searchField.getText()).matches() == true) {
        // Only the first token of the search text, split on #, is used; it is passed to
        // openSavedItem as the key.
        SmartTokenizer stringTokenizer = new SmartTokenizer(owner.searchField.getText(), "#");
        String key = stringTokenizer.nextToken();
        int asscocietatedPluginID=WorkspaceContext.getCreatedItemId((String) owner.savedItemTable.getValueAt(selectedRow, 1));
        UIContext.getSharedInstance().openSavedItem(
                (WorkspaceContext.getPlugin(asscocietatedPluginID)).getType(),
                asscocietatedPluginID,
                key,
                ((AbstractPlugin) owner).screenId);

        owner.clearSearchFieldText();
      } else {
        int asscocietatedPluginID=WorkspaceContext.getCreatedItemId((String) owner.savedItemTable.getValueAt(selectedRow, 1));
        UIContext.getSharedInstance().openSavedItem(
                (WorkspaceContext.getPlugin(asscocietatedPluginID)).getType(),
                asscocietatedPluginID,
                null,
                ((AbstractPlugin) owner).screenId);
        owner.clearSearchFieldText();
      }


    } catch (Exception e) {
      DFNLogger.error(this.getClass(), "", e);
    }
    owner.savedItemPopup.hidePopupImmediately();
    owner.getParentContainer().setVisible(false);
  }
}
