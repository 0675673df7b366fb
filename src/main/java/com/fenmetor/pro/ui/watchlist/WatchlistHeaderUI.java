/*
 * Sizes a sortable table header: width is the sum of the columns' minimum, maximum or preferred
 * widths, and height is the line height of a bold 14-point Arial font measured on the header's
 * graphics. All three size methods go through createHeaderSize, which clamps the width to the int
 * range.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.plaf.basic.BasicSortableTableHeaderUI;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class WatchlistHeaderUI extends BasicSortableTableHeaderUI {

    /**
     * Every column yields the same font height, so the result is that height when there is at
     * least one column and 0 otherwise; header renderers do not change it.
     */
    private final int getHeaderHeight() {
        int h = 0;
        boolean nonEmpty = false;

        TableColumn column = null;
        int cm = 0;
        TableColumnModel columnModel = header.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        int fontHeight = 0;

        // Before the header is displayable getGraphics can return null; the exception is logged
        // and the height stays 0.
        try {
            fontHeight = header.getGraphics().getFontMetrics(new DFNFont("Arial", Font.BOLD, 14)).getHeight();
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "ERROR IN INITIALIZING FONT_HEIGHT", e);
        }

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            column = columnModel.getColumn(columnIndex);
            if (column.getHeaderRenderer() != null || !nonEmpty) {
                cm = fontHeight;
                h = Math.max(h, cm);
                if (cm > 0) {
                    nonEmpty = true;
                }
            }
        }
        return h;
    }

    public Dimension getMinimumSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getMinWidth();
        }

        Dimension dim = createHeaderSize(width);

        return dim;
    }

    private final Dimension createHeaderSize(long width) {
        TableColumnModel columnModel = header.getColumnModel();
        // Widths are summed as long because maximum widths can each be Integer.MAX_VALUE; two such
        // columns add to about 4.29 billion, which is clamped back.
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, getHeaderHeight());
    }

    public Dimension getMaximumSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getMaxWidth();
        }
        return createHeaderSize(width);
    }

    public Dimension getPreferredSize(JComponent c) {
        // Sums under the header's lock, unlike the minimum and maximum variants.
        synchronized (header) {
            long width = 0;
            Enumeration enumeration = header.getColumnModel().getColumns();
            while (enumeration.hasMoreElements()) {
                TableColumn aColumn = (TableColumn) enumeration.nextElement();
                width = width + aColumn.getPreferredWidth();
            }
            return createHeaderSize(width);
        }
    }
}
