/*
 * JIDE hierarchical table that keeps a numeric font alongside its header and body fonts. It sizes
 * rows to the taller of the body and numeric fonts plus 5 pixels whenever fonts are set. The model
 * passed in is kept so getSubTableModel can return it as a SubMarketTableModel; any other model
 * type throws on that cast.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.marketsummarymodule.SubMarketTableModel;
import com.fenmetor.pro.ui.font.FontListener;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.Font;

import javax.swing.table.TableModel;

public class DualFontHierarchicalTable extends HierarchicalTable implements FontListener {
    private Font numericFont;
    private TableModel model;

    public DualFontHierarchicalTable(TableModel tableModel) {
        super(tableModel);
        this.model = tableModel;
    }

    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
        // A null argument leaves that font unchanged. The row height is still recomputed.
        if (numericFont != null)
            this.numericFont = numericFont;
        if (headerFont != null)
            getTableHeader().setFont(headerFont);
        if (bodyFont != null)
            setFont(bodyFont);

        // Example: a body font 15 pixels high and a numeric font 17 high give rows 22 pixels high.
        setRowHeight(getTableRowHeight() + 5);
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
    }

    public Font getHeaderFont() {
        return getTableHeader().getFont();
    }

    public Font getBodyFont() {
        return getFont();
    }

    public Font getNumericBodyFont() {
        if (numericFont != null)
            return numericFont;
        else
            return getBodyFont();
    }

    public int getTableRowHeight() {
        int numHeight = 0;
        int stringHeight = 0;
        // With no numeric font set, the getter returns the body font, so both heights are equal.
        if (getNumericBodyFont() != null) {
            numHeight = getFontMetrics(getNumericBodyFont()).getHeight();
        }
        stringHeight = getFontMetrics(getBodyFont()).getHeight();

        if (numHeight > stringHeight)
            return numHeight;
        else

            return getFontMetrics(getBodyFont()).getHeight();
    }

    public SubMarketTableModel getSubTableModel() {
        return (SubMarketTableModel) model;
    }


}
