/*
 * Paints table cells in the theme font, with a selected, even-row or odd-row background from
 * Theme. In column 1 it treats the cell value as a plugin key and shows that plugin's localized
 * name and module icon in place of the raw key.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ModuleCellRenderer extends DefaultTableCellRenderer {
  private DefaultTableCellRenderer cellRenderer;
  final GlobalSearchPanel owner;

  public ModuleCellRenderer(GlobalSearchPanel panel) {
    super();
    owner = panel;
  }


  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      // DefaultTableCellRenderer returns itself, configured for this cell, so the setters below
      // restyle the same component that Swing paints.
      cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      cellRenderer.setFont(Theme.getSharedInstance().getDefaultFont());

      if (isSelected) {
        cellRenderer.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
      } else {
        if (row % 2 == 0) {
          cellRenderer.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
        } else {
          cellRenderer.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
        }

      }

      // The column 1 value is cast to String and resolved through PluginContext, and the text and
      // icon set here replace what the superclass set from the raw value.
      if (column == 1) {
        AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin((String) value);
        cellRenderer.setText(Language.getString(plugin.getLanguageID()));
        cellRenderer.setIcon(plugin.getModuleImageIcon());
      }
    return cellRenderer;
  }


}
