/*
 * Renders one window-type cell of an exchange's entitlement list as a label with a tick or untick
 * icon and a matching color. For a non-SYS exchange, the cell text is mapped back to its window
 * type id through WindowTypeTableModel.getWindowType, and ProUser decides whether that id is
 * available on the exchange; SYS cells are always ticked.
 */
package com.fenmetor.entitlements;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;

public class WindowTypeCellRenderer extends DfnDefaultTableRenderer{
	private String exchange;
	private WindowTypeTableModel windowTypeModel;

	public WindowTypeCellRenderer(String exchange, WindowTypeTableModel windowTypeModel) {
		super();
		this.exchange = exchange;
		this.windowTypeModel = windowTypeModel;

	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		if (exchange.equals("SYS")) {
			comp.setIcon(Theme.getImageIcon("common/etick.png"));
			comp.setForeground(Theme.getColor("TABLE_BID_FG_COLOR"));
		} else {
			int resrcId = 0;
			try {
				// A null value throws on toString and falls back to id 0, as does a name with no
				// match, so both use ProUser's answer for id 0.
				resrcId = windowTypeModel.getWindowType(value.toString());
			} catch (NullPointerException nullPointerException) {
				resrcId = 0;
			}
			if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, resrcId)) {
				comp.setIcon(Theme.getImageIcon("common/etick.png"));
				comp.setForeground(Theme.getColor("TABLE_BID_FG_COLOR"));
			} else {
				comp.setIcon(Theme.getImageIcon("common/untick.gif"));
				comp.setForeground(Theme.getColor("TABLE_ASK_FG_COLOR"));
			}

		}
		
		comp.setText((String) value);
		
		comp.setHorizontalAlignment(JLabel.LEADING);
		comp.setBorder(BorderFactory.createEmptyBorder());

		return comp;

	}

}
