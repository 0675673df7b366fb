/*
 * Paints news table cells as a shared renderer, with alternating row colours, a fixed date format
 * in the date column, and colour changes for selected and read news. Colours are held in static
 * fields that applyTheme refreshes.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NewsTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Day, month, four-digit year and 24-hour time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	private static NewsTableCellRenderer sharedInstance = null;

	private static Color evenRowBackground = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
	private static Color oddRowBackground = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
	private static Color selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
	private static Color selectedRowBackground = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
	private static Color fontColor = Theme.getColor("TABLE_FONT_COLOR");
	private static Color highlightFontColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");

	private News currentNews;

	public static NewsTableCellRenderer getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new NewsTableCellRenderer();
		}
		return sharedInstance;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		final DefaultTableCellRenderer comp = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);

		try {
			// The row's News is fetched from the model with column -3. If the model throws or
			// returns another type, currentNews is null and the selection and read colouring are
			// skipped.
			currentNews = (News) table.getModel().getValueAt(row, -3);
		} catch (Exception ex) {
			currentNews = null;
		}

		// format the date & time 
		if (table.getColumnModel().getColumn(column).getIdentifier().equals(Language.getString("NEWS_DATE"))) {
			try {
				comp.setText(dateFormat.format(value));
			} catch (Exception ex) {
				comp.setText(value.toString());
			}
		}

		if (row % 2 == 0) {
			comp.setBackground(evenRowBackground);
		} else {
			comp.setBackground(oddRowBackground);
		}

		comp.setForeground(fontColor);

		// Checked after the zebra colours, so it overrides them. The read check comes last, so a
		// read, selected row keeps the selected background with the highlight font.
		if (currentNews != null && isSelected) {
			comp.setForeground(selectedFontColor);
			comp.setBackground(selectedRowBackground);
		}

		if (currentNews != null && currentNews.isRead()) {
			comp.setForeground(highlightFontColor);
		}

		return comp;
	}

	public static void applyTheme() {
		evenRowBackground = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
		oddRowBackground = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
		selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
		selectedRowBackground = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
		fontColor = Theme.getColor("TABLE_FONT_COLOR");
		highlightFontColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");
	}
}
