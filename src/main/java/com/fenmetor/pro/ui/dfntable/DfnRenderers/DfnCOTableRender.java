package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.ColorTags;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base of the combined order book renderers (bid side, price, ask side). A side's colours come
 * from the table settings under the BEST_BID, BEST_PRICE or BEST_ASK key, or else from the
 * theme. The two shared borders are also used by tables that rule off a total row.
 */
public class DfnCOTableRender extends DfnDefaultTableRenderer {

    public static final String BID_SIDE = "BEST_BID";
    public static final String ASK_SIDE = "BEST_ASK";
    public static final String PRICE = "BEST_PRICE";

    /**
     * No line at all, for ordinary rows.
     */
    public static Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
    /**
     * Two thin lines under the cell, for a total row.
     */
    public static Border doubleLineBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.getColor("TABLE_FONT_COLOR")),
            BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 2, 1, 2),
                    BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.getColor("TABLE_FONT_COLOR"))));

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // cell is what applySideColors and setNumber write to. The border is reset on every call
        // because the shared renderer may have been given another border for an earlier row.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        cell.setBorder(emptyBorder);
        return cell;
    }

    /**
     * Colours the cell for a side of the book; the selected row keeps the selection colours.
     */
    protected void applySideColors(JTable table, boolean isSelected, int row, String side) {
        // The selected row keeps the selection colours set by the base renderer.
        if (isSelected) {
            return;
        }
        Color bg = null;
        Color fg = null;
        // True for odd row indexes, so row 0, the first row, takes the odd colours.
        boolean even = row % 2 != 0;
        // Table settings are consulted only for a CustomizableSmartTable whose settings are
        // CommonTableSettings. Any other table falls back to the theme.
        if (table instanceof CustomizableSmartTable && ((CustomizableSmartTable) table).getTableSettings() instanceof CommonTableSettings) {
            CommonTableSettings settings = (CommonTableSettings) ((CustomizableSmartTable) table).getTableSettings();
            bg = settings.getColor(side, even ? ColorTags.bg_even : ColorTags.bg_odd);
            fg = settings.getColor(side, even ? ColorTags.fg_even : ColorTags.fg_odd);
        }
        if (bg == null) {
            // Any side other than bid or ask, including PRICE, uses the LAST colours.
            bg = Theme.getColor(BID_SIDE.equals(side) ? (even ? "CO_TABLE_BID_BG_EVEN_COLOR" : "CO_TABLE_BID_BG_ODD_COLOR")
                    : ASK_SIDE.equals(side) ? (even ? "CO_TABLE_ASK_BG_EVEN_COLOR" : "CO_TABLE_ASK_BG_ODD_COLOR")
                    : (even ? "CO_TABLE_LAST_BG_EVEN_COLOR" : "CO_TABLE_LAST_BG_ODD_COLOR"));
        }
        if (fg == null) {
            fg = BID_SIDE.equals(side) ? bidFontColor : ASK_SIDE.equals(side) ? askFontColor : Theme.getColor("CO_TABLE_LAST_PRICE_FG_COLOR");
        }
        // A colour still null after both lookups leaves the base renderer's colour in place.
        if (bg != null) {
            cell.setBackground(bg);
        }
        if (fg != null) {
            cell.setForeground(fg);
        }
    }

    /**
     * A side with no level gives 0 (as 0.0), which is shown blank; other values are formatted
     * with the given decimals.
     */
    protected void setNumber(JTable table, Object value, int decimals) {
        String text = "";
        // Non-numbers, zero and values that are not applicable are all shown blank. Formatted
        // values get a trailing SPACE to keep them off the cell edge.
        if (value instanceof Number && ((Number) value).doubleValue() != 0 && SharedMethods.isValueApplicable(value)) {
            text = DfnRenderingManger.getDecimalFormat(decimals).format(((Number) value).doubleValue()) + SPACE;
        }
        cell.setText(text);
        // Callers wanting another alignment must set it after this call, as DfnCODoubleRender
        // does.
        cell.setHorizontalAlignment(SwingConstants.RIGHT);
        cell.setFont(SharedMethods.getNumericFont(table));
    }
}
