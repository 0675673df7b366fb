/*
 * Paints table cells in the theme font, with a selected, even-row or odd-row background from
 * Theme, and gives each column 1 cell a tooltip equal to its displayed text.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TooltipCellRenderer extends DefaultTableCellRenderer {
  private DefaultTableCellRenderer cellRenderer;
  final GlobalSearchPanel owner;

  public TooltipCellRenderer(GlobalSearchPanel panel) {
    super();
    owner = panel;
  }


  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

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
    if (column == 1) {
      // The text was set from the cell value by the superclass call above, so the tooltip matches
      // what the cell shows.
      cellRenderer.setToolTipText(cellRenderer.getText());
    }
    return cellRenderer;
  }
}
