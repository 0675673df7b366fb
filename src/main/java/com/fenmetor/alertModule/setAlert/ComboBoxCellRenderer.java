/*
 * Paints alert table cells as an AlertComboBox showing the cell's value, or as an empty panel for
 * null cells, with striped and selected backgrounds. One component is reconfigured on every call.
 * Its public static colors and border are also read by ComboBoxCellEditor, and applyTheme reloads
 * them all from Theme, so both pick up a new theme on their next call.
 */
package com.fenmetor.alertModule.setAlert;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for the ComboBox in the cell.
 * 
 */

public class ComboBoxCellRenderer extends AlertComboBox implements TableCellRenderer {

	private boolean isParameters;
	private Component comp;
	private JPanel dummyPanel = new JPanel();
	/**
	 * Loaded once when the class initializes; they keep the old theme until applyTheme runs.
	 */
	public static Color EVEN_ROW_COLOR = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
	public static Color ODD_ROW_COLOR = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
	public static Color SELECTED_BG = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
	public static Color DEFAULT_FONT = Theme.getColor("TABLE_FONT_COLOR");
	public static Color CELL_BORDER_COLOR = Theme.getColor("TABLE_ALERT_CELL_BORDER_COLOR");
	public static Color CELL_BG_COLOR = Theme.getColor("TABLE_ALERT_CELL_BG_COLOR");
	public static Color HEADER_CELL_BG_COLOR = Theme.getColor("TABLE_ALERT_HEADER_BG_COLOR");
	public static Color HEADER_BORDER_BG_COLOR = Theme.getColor("TABLE_ALERT_HEADER_BORDER_COLOR");
	public static Border border = BorderFactory.createEmptyBorder();

	public ComboBoxCellRenderer(boolean booleanparameter, boolean middleAlign) {
		super(booleanparameter, middleAlign);
		isParameters = booleanparameter;
		dummyPanel.setOpaque(true);
		setName("Table.cellRenderer");
	}

	

	public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus,
			int r, int c) {
		if (obj != null) {
			if (obj.toString().equals("ADD_NEW")) {
				// ADD_NEW is shown as a KeyValue carrying the localized label, set directly on the
				// model.
				comboBox.getModel()
						.setSelectedItem(new KeyValue<String>("ADD_NEW", Language.getString("ADD_NEW")));
			} else {
				comboBox.setSelectedItem(obj);
			}

			comp = this;
		} else {
			// Null cells render as a blank opaque panel so the row background still shows.
			comp = dummyPanel;

		}

		// Even-indexed rows, starting with row 0, take ODD_ROW_COLOR, and odd-indexed rows take
		// EVEN_ROW_COLOR.
		if (r % 2 == 0) {

			comp.setBackground(ODD_ROW_COLOR);

		} else {
			comp.setBackground(EVEN_ROW_COLOR);
		}

		if (isSelected) {
			// Selection replaces the stripe color of the returned component.
			comp.setBackground(SELECTED_BG);
			comboBox.setBackground(SELECTED_BG);
		}

		if (comp instanceof JComponent) {
			((JComponent) comp).setBorder(border);
		}

		// The combo always ends with the alert cell colors; only the surrounding component shows
		// the stripe or selection color.
		comboBox.setBackground(CELL_BG_COLOR);
		comboBox.setForeground(DEFAULT_FONT);

		return comp;
	}

	/**
	 * call this method when the application theme is changed
	 */
	public static void applyTheme() {

		// Reassigns every shared color and the border. Renderers and editors read these on each
		// call, so no instance has to be rebuilt.
		EVEN_ROW_COLOR = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
		ODD_ROW_COLOR = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
		SELECTED_BG = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
		DEFAULT_FONT = Theme.getColor("TABLE_FONT_COLOR");
		CELL_BORDER_COLOR = Theme.getColor("TABLE_ALERT_CELL_BORDER_COLOR");
		CELL_BG_COLOR = Theme.getColor("TABLE_ALERT_CELL_BG_COLOR");
		HEADER_CELL_BG_COLOR = Theme.getColor("TABLE_ALERT_HEADER_BG_COLOR");
		HEADER_BORDER_BG_COLOR = Theme.getColor("TABLE_ALERT_HEADER_BORDER_COLOR");
		border = BorderFactory.createEmptyBorder();
	}

}
