/*
 * Opens the spreadsheet selected in the search panel's spreadsheet table. SpreadSheetAssociation
 * resolves the string in column 0 to a plugin id, and that plugin's type and id go to
 * UIContext.openSavedItem. When the search text matches the spreadsheet-type pattern, the part
 * before the first colon is passed as the key; otherwise the key is null. The search field is then
 * rewritten to show the chosen sheet, and only the spreadsheet popup is hidden.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.commands.CommandMatcher;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.SpreadSheetAssociation;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

class SpreadSheetTableClickListener extends MouseAdapter {
  final GlobalSearchPanel owner;

  SpreadSheetTableClickListener(GlobalSearchPanel panel) {
    super();
    owner = panel;
  }

  @Override
  public void mouseClicked(final MouseEvent event) {

    final int selectedRow = owner.spreadSheetTable.getSelectedRow();

    try {
      final CommandMatcher commandMatcher = new CommandMatcher();
      if (commandMatcher.spreadSheetTypePattern.matcher(owner.searchField.getText()).matches() == true) {
        // StringTokenizer skips empty tokens, so text "ab:cd" gives key "ab", while text with a
        // leading colon, such as ":cd", gives "cd".
        StringTokenizer stringTokenizer = new StringTokenizer(owner.searchField.getText(), ":");
        String key = stringTokenizer.nextToken();
        final String currentTableString = (String) owner.spreadSheetTable.getValueAt(selectedRow, 0);
        int asscocietatedPluginID=SpreadSheetAssociation.getAssociateSprecdSheetID(currentTableString);
        UIContext.getSharedInstance().openSavedItem(
                (WorkspaceContext.getPlugin(asscocietatedPluginID)).getType(),
                asscocietatedPluginID,
                key,
                ((AbstractPlugin) owner).screenId);
        // Key and sheet name are joined directly, so key "ab" and sheet "Q1" leave "abQ1" in the
        // field.
        owner.searchField.setText(key + currentTableString);
      } else {
        final String currentTableString = (String) owner.spreadSheetTable.getValueAt(selectedRow, 0);
        int asscocietatedPluginID=SpreadSheetAssociation.getAssociateSprecdSheetID(currentTableString);
        UIContext.getSharedInstance().openSavedItem(
                (WorkspaceContext.getPlugin(asscocietatedPluginID)).getType(),
                asscocietatedPluginID,
                null,
                ((AbstractPlugin) owner).screenId);
        // Without a key, the field shows the sheet name with # in front.
        owner.searchField.setText("#" + currentTableString);
      }
    } catch (Exception e) {
      DFNLogger.error(this.getClass(), "", e);
    }
    owner.spreadSheetPopup.hidePopupImmediately();
  }
}
