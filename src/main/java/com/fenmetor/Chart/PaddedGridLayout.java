/*
 * Lays out a container's children in a grid of equal-size cells, filling it column by column, so
 * child i lands in column i / nrows and row i % nrows. The preferred and minimum sizes, and
 * layoutContainer itself, all settle the real row and column counts in the same way. Each cell is
 * sized to the largest child preference or minimum, with gaps and insets added. All three read the
 * children under the container's tree lock. The add and remove callbacks do nothing, because the
 * children are read straight from the container each time.
 */
package com.fenmetor.Chart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class PaddedGridLayout implements LayoutManager, Serializable {
    /**
     * @serial
     */
    int hgap;
    /**
     * @serial
     */
    int vgap;
    /**
     * @serial
     */
    int rows;
    /**
     * @serial
     */
    int columns;

    /**
     * One row and zero columns puts every child in a single row.
     */
    public PaddedGridLayout() {
        this(1, 0, 0, 0);
    }

    public PaddedGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0);
    }

    /**
     * A zero count means "derive from the component count"; rejecting both zero keeps at least one
     * dimension fixed. Negative values are not checked.
     */
    public PaddedGridLayout(int r, int c, int hgap, int vgap) {
        if ((r == 0) && (c == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        rows = r;
        columns = c;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int r) {
        // Same check as the constructor, so the both-zero state can't be reached through the
        // setters either.
        if ((r == 0) && (columns == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        rows = r;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int c) {
        if ((c == 0) && (rows == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        columns = c;
    }

    public int getHgap() {
        return hgap;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = rows;
            int ncols = columns;
            // A positive column count wins and rows are recomputed by ceiling division: 7 children
            // in 3 columns give (7+2)/3 = 3 rows. If that yields one row, columns shrink to the
            // child count, so 2 children asked for 3 columns get 2.
            if (ncols > 0) {
                nrows = (ncomponents + ncols - 1) / ncols;
                if (nrows == 1) {
                    ncols = ncomponents;
                }
            } else {
                // Reached when columns is not positive: rows stay fixed and columns become the
                // ceiling of count over rows, so 5 children in 2 rows give 3 columns.
                ncols = (ncomponents + nrows - 1) / nrows;
                if (ncols == 1) {
                    nrows = ncomponents;
                }
            }
            // Every cell takes the largest preferred width and height among the children, not each
            // child's own size.
            int w = 0;
            int h = 0;
            for (int i = 0; i < ncomponents; i++) {
                Component comp = parent.getComponent(i);
                Dimension d = comp.getPreferredSize();
                if (w < d.width) {
                    w = d.width;
                }
                if (h < d.height) {
                    h = d.height;
                }
            }

            // 3 columns of 80-pixel cells with hgap 5 and no insets need 3*80 + 2*5 = 250 pixels.
            return new Dimension(insets.left + insets.right + ncols * w + (ncols - 1) * hgap,
                    insets.top + insets.bottom + nrows * h + (nrows - 1) * vgap);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = rows;
            int ncols = columns;
            int w = 0, h = 0;
            if (ncols > 0) {
                nrows = (ncomponents + ncols - 1) / ncols;
                if (nrows == 1) {
                    ncols = ncomponents;
                }
            } else {
                ncols = (ncomponents + nrows - 1) / nrows;
                if (ncols == 1) {
                    nrows = ncomponents;
                }
            }

            for (int i = 0; i < ncomponents; i++) {
                Component comp = parent.getComponent(i);
                // Same sizing as preferredLayoutSize, but built from each child's minimum size.
                Dimension d = comp.getMinimumSize();
                if (w < d.width) {
                    w = d.width;
                }
                if (h < d.height) {
                    h = d.height;
                }
            }

            return new Dimension(insets.left + insets.right + ncols * w + (ncols - 1) * hgap,
                    insets.top + insets.bottom + nrows * h + (nrows - 1) * vgap);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = rows;
            int ncols = columns;
            boolean ltr = parent.getComponentOrientation().isLeftToRight();

            // Returning here also keeps ncols or nrows from being computed as 0 and then used as a
            // divisor below.
            if (ncomponents == 0) {
                return;
            }
            if (ncols > 0) {
                nrows = (ncomponents + ncols - 1) / ncols;
                if (nrows == 1) {
                    ncols = ncomponents;
                }
            } else {
                ncols = (ncomponents + nrows - 1) / nrows;
                if (ncols == 1) {
                    nrows = ncomponents;
                }
            }

            // Space left after insets and gaps is split evenly and integer division drops the
            // remainder. Width 300 with 3 columns and hgap 5 gives (300-10)/3 = 96, so cells start
            // at 0, 101 and 202 and the last 2 pixels stay empty. Child preferred sizes are
            // ignored here, so every child is stretched to the cell.
            int totalGapsWidth = (ncols - 1) * hgap;
            int widthWOInsets = parent.getSize().width - (insets.left + insets.right);
            int widthOnComponent = (widthWOInsets - totalGapsWidth) / ncols;
            int totalGapsHeight = (nrows - 1) * vgap;
            int heightWOInsets = parent.getSize().height - (insets.top + insets.bottom);
            int heightOnComponent = (heightWOInsets - totalGapsHeight) / nrows;

            // components are filled column by column
            if (ltr) {
                for (int c = 0, x = insets.left; c < ncols; c++, x += widthOnComponent + hgap) {
                    for (int r = 0, y = insets.top; r < nrows; r++, y += heightOnComponent + vgap) {
                        // Column-major index: 5 children in 2 columns give 3 rows, so column 0
                        // holds children 0 to 2, column 1 holds 3 and 4, and the last cell stays
                        // empty.
                        int i = c * nrows + r;
                        if (i < ncomponents) {
                            parent.getComponent(i).setBounds(x, y, widthOnComponent, heightOnComponent);
                        }
                    }
                }
            } else {
                // Right-to-left starts the first column flush with the right inset and steps each
                // following column left by a cell plus hgap.
                for (int c = 0, x = (parent.getSize().width - insets.right - widthOnComponent); c < ncols;
                     c++, x -= widthOnComponent + hgap) {
                    for (int r = 0, y = insets.top; r < nrows; r++, y += heightOnComponent + vgap) {
                        int i = c * nrows + r;
                        if (i < ncomponents) {
                            parent.getComponent(i).setBounds(x, y, widthOnComponent, heightOnComponent);
                        }
                    }
                }
            }
        }
    }

    public String toString() {
        return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + ",rows=" + rows + ",cols=" + columns + "]";
    }
}
