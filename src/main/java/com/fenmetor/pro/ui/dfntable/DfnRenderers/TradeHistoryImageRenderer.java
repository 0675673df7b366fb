/*
 * Renders a download list by column: column 3 shows a status icon, column 4 the value's text, and
 * columns 5 and 6 open and export icons with tooltips only for rows whose status is 1. Each
 * instance loads its icons from the theme once, and each call clears icon, text and tooltip so
 * nothing from the previous cell carries over.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TradeHistoryImageRenderer extends DfnDefaultTableRenderer {

	private ImageIcon iconPending = Theme.getImageIcon("downloadmanager/tnsNotSaved.gif");
	private ImageIcon iconDownloading = Theme.getImageIcon("downloadmanager/tnsDownloading.gif");
	private ImageIcon iconCompleted = Theme.getImageIcon("downloadmanager/tnsSaved-green.gif");
	private ImageIcon iconOpen = Theme.getImageIcon("downloadmanager/open.gif");
	private ImageIcon iconExport = Theme.getImageIcon("downloadmanager/exportdata.gif");
	private ImageIcon iconQueued = Theme.getImageIcon("downloadmanager/tnsQueued.gif");
	private ImageIcon iconError = Theme.getImageIcon("downloadmanager/tnsError.gif");

	public TradeHistoryImageRenderer() {
		this.setSelectionColorsEnabled(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		cell = (TradeHistoryImageRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Default Adjustments
		cell.setIcon(null);
		cell.setText("");
		cell.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		cell.setToolTipText(null);

		switch (column) {
		case 3: // Status

			// Status is read as a Short: 0 and -1 show pending, 1 completed, 2 queued, 3 error and
			// 4 downloading; other values leave no icon.
			if (((Short) value) == 0 || ((Short) value) == -1) {
				cell.setIcon(iconPending);
			} else if (((Short) value) == 1) {
				cell.setIcon(iconCompleted);
			} else if (((Short) value) == 2) {
				cell.setIcon(iconQueued);
			} else if (((Short) value) == 3) {
				cell.setIcon(iconError);
			} else if (((Short) value) == 4) {
				cell.setIcon(iconDownloading);
			}

			break;

		case 4:
			cell.setText(value.toString());
			break;

		case 5: // Open

			// Model column 3 holds the status, so this action appears only once its value is 1.
			if (((Short) table.getModel().getValueAt(row, 3)) == 1) {
				cell.setIcon(iconOpen);
				cell.setToolTipText(Language.getString("DM_TRADE_OPEN"));
			}

			break;

		case 6: // Export Data

			if (((Short) table.getModel().getValueAt(row, 3)) == 1) {
				cell.setIcon(iconExport);
				cell.setToolTipText(Language.getString("DM_TRADE_EXPORT"));
			}

			break;

		default:
			break;
		}

		return cell;
	}

}
