package com.fenmetor.pro.ui.shared;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Grid layout whose column widths and row heights are given as strings: a plain number is a fixed
 * size in pixels ("20"), a number with "%" is that share of the space left once the fixed sizes and
 * the gaps are taken ("100%", "33%"). Components fill the cells in the order they are added, row by
 * row; components beyond the last cell are given no space.
 * <p>
 * The gaps go between columns and between rows. With the two edge flags set, the horizontal gap is
 * also left before the first and after the last column, and the vertical gap above the first and
 * below the last row.
 */
public class FlexGridLayout implements LayoutManager {

    private final String[] columns;
    private final String[] rows;
    private final int hGap;
    private final int vGap;
    private final boolean hEdgeGaps;
    private final boolean vEdgeGaps;

    public FlexGridLayout(String[] columns, String[] rows) {
        this(columns, rows, 0, 0);
    }

    public FlexGridLayout(String[] columns, String[] rows, int hGap, int vGap) {
        this(columns, rows, hGap, vGap, false, false);
    }

    public FlexGridLayout(String[] columns, String[] rows, int hGap, int vGap, boolean hEdgeGaps, boolean vEdgeGaps) {
        this.columns = columns;
        this.rows = rows;
        this.hGap = hGap;
        this.vGap = vGap;
        this.hEdgeGaps = hEdgeGaps;
        this.vEdgeGaps = vEdgeGaps;
    }

    /**
     * The layout reads the parent's children in order, so names and add or remove calls are
     * ignored.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public void layoutContainer(Container parent) {
        // Children and their bounds are read and set under the AWT tree lock, as layout managers
        // do.
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            // Widths use the space inside the insets.
            int[] widths = sizes(columns, parent.getWidth() - insets.left - insets.right, hGap, hEdgeGaps);
            int[] heights = sizes(rows, parent.getHeight() - insets.top - insets.bottom, vGap, vEdgeGaps);
            boolean ltr = parent.getComponentOrientation().isLeftToRight();
            int count = parent.getComponentCount();
            int index = 0;
            int y = insets.top + (vEdgeGaps ? vGap : 0);
            for (int r = 0; r < heights.length; r++) {
                int x = insets.left + (hEdgeGaps ? hGap : 0);
                for (int c = 0; c < widths.length; c++) {
                    if (index < count) {
                        Component comp = parent.getComponent(index++);
                        // Right to left mirrors each cell about the parent's width.
                        int left = ltr ? x : parent.getWidth() - x - widths[c];
                        comp.setBounds(left, y, widths[c], heights[r]);
                    }
                    // x advances past each cell, filled or not, with one gap after it.
                    x += widths[c] + hGap;
                }
                y += heights[r] + vGap;
            }
            while (index < count) {
                // Components beyond the last cell get empty bounds, so they keep no old place on
                // screen.
                parent.getComponent(index++).setBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Pixel sizes of the cells along one axis for the given space.
     */
    private static int[] sizes(String[] specs, int space, int gap, boolean edgeGaps) {
        int[] result = new int[specs.length];
        // Example: columns {"20", "100%"}, space 230 and gap 5 with no edge gaps leave 230 - 5 -
        // 20 = 205 for the share.
        int free = space - gaps(specs.length, gap, edgeGaps);
        double percentTotal = 0;
        for (int i = 0; i < specs.length; i++) {
            if (isPercent(specs[i])) {
                percentTotal += value(specs[i]);
            } else {
                // Fixed sizes are always given in full, even when they leave less than nothing.
                result[i] = (int) value(specs[i]);
                free -= result[i];
            }
        }
        // With no space left, percent cells stay 0 wide.
        if (free > 0 && percentTotal > 0) {
            // Shares over 100% in all are scaled down so that they still fit.
            double scale = Math.max(100, percentTotal);
            int given = 0;
            int last = -1;
            for (int i = 0; i < specs.length; i++) {
                if (isPercent(specs[i])) {
                    result[i] = (int) (free * value(specs[i]) / scale);
                    given += result[i];
                    last = i;
                }
            }
            // Whatever rounding leaves over goes to the last share when the shares fill the space.
            if (percentTotal >= 100 && last >= 0) {
                result[last] += free - given;
            }
        }
        return result;
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int[] prefWidths = new int[columns.length];
            int[] prefHeights = new int[rows.length];
            // The minimum size counts only fixed sizes, gaps and insets, because every wanted size
            // stays 0.
            if (preferred) {
                // Only components that get a cell count; the cell is filled row by row, as in
                // layoutContainer.
                int count = Math.min(parent.getComponentCount(), columns.length * rows.length);
                for (int i = 0; i < count; i++) {
                    Dimension d = parent.getComponent(i).getPreferredSize();
                    int c = i % columns.length;
                    int r = i / columns.length;
                    prefWidths[c] = Math.max(prefWidths[c], d.width);
                    prefHeights[r] = Math.max(prefHeights[r], d.height);
                }
            }
            Insets insets = parent.getInsets();
            int width = total(columns, prefWidths) + gaps(columns.length, hGap, hEdgeGaps) + insets.left + insets.right;
            int height = total(rows, prefHeights) + gaps(rows.length, vGap, vEdgeGaps) + insets.top + insets.bottom;
            return new Dimension(width, height);
        }
    }

    /**
     * Fixed sizes plus the space the shares need so that each shared cell gets its wanted size.
     */
    private static int total(String[] specs, int[] wanted) {
        int fixed = 0;
        double shared = 0;
        double percentTotal = 0;
        for (int i = 0; i < specs.length; i++) {
            if (isPercent(specs[i])) {
                percentTotal += value(specs[i]);
            } else {
                fixed += (int) value(specs[i]);
            }
        }
        // Uses the same scale as sizes, so the shares are measured alike.
        double scale = Math.max(100, percentTotal);
        for (int i = 0; i < specs.length; i++) {
            double share = value(specs[i]);
            if (isPercent(specs[i]) && share > 0) {
                // The space all shares need is the most any one cell needs: "25%" wanting 30 needs
                // 120, and "75%" wanting 60 needs 80, so 120 is taken. Fixed cells ignore their
                // components' wanted sizes.
                shared = Math.max(shared, wanted[i] * scale / share);
            }
        }
        return fixed + (int) Math.ceil(shared);
    }

    private static int gaps(int cells, int gap, boolean edgeGaps) {
        if (cells == 0) {
            return 0;
        }
        // Example: 3 cells with gap 5 need 10, or 20 with edge gaps.
        return (cells - 1) * gap + (edgeGaps ? 2 * gap : 0);
    }

    private static boolean isPercent(String spec) {
        // A null spec is not a percent, so it is a fixed size of 0.
        return spec != null && spec.trim().endsWith("%");
    }

    /**
     * The number in a spec; "30%%" reads as 30. A spec that is not a number counts as 0.
     */
    private static double value(String spec) {
        if (spec == null) {
            return 0;
        }
        String number = spec.trim();
        while (number.endsWith("%")) {
            number = number.substring(0, number.length() - 1);
        }
        try {
            // Negative numbers count as 0.
            return Math.max(0, Double.parseDouble(number.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
