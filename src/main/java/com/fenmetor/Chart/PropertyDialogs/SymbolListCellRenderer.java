package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSymbol;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * Draws each signal glyph of the arrow and tick lists in the symbol font at its own size.
 */
class SymbolListCellRenderer extends DefaultListCellRenderer {
    final StrategyEditorDialog dialog;

    SymbolListCellRenderer(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The default renderer sets the list font on every call. So a symbol font set for one row
        // does not carry over to the next.
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Any other value keeps the default text and font.
        if (value instanceof ChartSymbol) {
            ChartSymbol symbol = (ChartSymbol) value;
            // The glyph's letter is shown as the cell text.
            label.setText(symbol.symbol);
            // without the symbol font the glyph letter shows in the list font
            if (SharedMethods.getSymbolFont() != null) {
                label.setFont(SharedMethods.getSymbolFontForSize(symbol.fontSize));
            }
        }
        return label;
    }
}
