/*
 * Renders the order side column as text. The text turns green when it equals the localized buy
 * label and red when it equals the localized sell label, unless the row is selected. Both labels
 * are looked up once in the constructor, and one lazily created instance can be shared. Any
 * exception during rendering leaves the cell text blank.
 */
package com.fenmetor.orderlist.renderers;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class BuySellSideRenderer extends DfnDefaultTableRenderer{
    private static BuySellSideRenderer instance = null;

    private String buyString;
    private String sellString;

    public static BuySellSideRenderer getSharedInstance() {
        if (instance == null) {
            instance = new BuySellSideRenderer();
        }
        return instance;

    }

    public BuySellSideRenderer() {
        super();

        setBorder(getWhiteBorder());
        // Values are compared with these localized strings, so the table must hold the same
        // localized text, not a side code, or no color is applied.
        buyString = Language.getString("OL_SIDE_BUY");
        sellString = Language.getString("OL_SIDE_SELL");

    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if(value != null) {
                cell.setText(value.toString());
                // Selected rows keep the selection foreground set by the superclass, so the
                // colored text does not clash with the highlight.
                if(!isSelected){
                    if(value.toString().equals(buyString))
                        cell.setForeground(greenFontColor);
                    else if(value.toString().equals(sellString))
                        cell.setForeground(redFontColor);
                }
            }
            cell.setHorizontalAlignment(SwingConstants.LEADING);
            GUISettings.applyOrientation(cell);
        } catch (Exception e) {
            cell.setText("");
        }
        return cell;
    }
}
