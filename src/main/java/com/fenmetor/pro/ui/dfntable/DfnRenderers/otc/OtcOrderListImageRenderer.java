package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Icon cell for the order list: a true flag (Boolean true, "true" or "1") shows the theme icon
 * otc/order_list.png, a text value ending in an image extension shows that image, and anything else
 * leaves the cell empty.
 */
@SuppressWarnings("serial")
public class OtcOrderListImageRenderer extends DfnDefaultTableRenderer {

    private static OtcOrderListImageRenderer instance = null;

    public static OtcOrderListImageRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcOrderListImageRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Text and icon are cleared on every call so a shared-instance cell never keeps an earlier
        // row's icon.
        cell.setText("");
        cell.setIcon(null);
        cell.setHorizontalAlignment(SwingConstants.CENTER);
        if (value != null) {
            String text = value.toString().trim();
            // Boolean true prints as "true". The text match ignores case.
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                cell.setIcon(Theme.getImageIcon("otc/order_list.png"));
            } else if (text.toLowerCase().matches(".+\\.(png|gif|jpg)")) {
                cell.setIcon(Theme.getImageIcon(text));
            }
        }
        return cell;
    }
}
