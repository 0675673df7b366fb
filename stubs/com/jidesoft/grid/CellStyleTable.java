/*
 * Stand-in for the JIDE CellStyleTable: a JideTable that decorates each rendered cell with the
 * CellStyle of the first StyleModel in its model chain, and merges cells as the first
 * SpanTableModel in the chain asks (a merged block reports one rectangle and paints once, with
 * the renderer of its top-left cell).
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.EventObject;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Decorates each rendered cell with the CellStyle of the first StyleModel in the model chain and
 * puts back a label renderer's own alignment and icon when a later cell's style leaves them unset.
 * While the first SpanTableModel in the chain has spans on, cell rects widen to the whole merged
 * block, editing moves to the block's first cell, and painting draws each block once.
 */
public class CellStyleTable extends JideTable {
    /** Alignment and icon of label renderers before a style changed them. */
    private final Map<Component, Object[]> _originals = new IdentityHashMap<Component, Object[]>();
    private CellRendererPane _spanPane;

    public CellStyleTable() {
        super();
    }

    public CellStyleTable(TableModel model) {
        super(model);
    }

    // ---- styles ----

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        // _originals is still null while the JideTable constructor runs, because field
        // initialisers run after it, so calls made then skip styling and spans.
        if (_originals == null) {
            return c;
        }
        CellStyle style = getCellStyleAt(row, column);
        Object[] original = _originals.get(c);
        if (original != null && c instanceof JLabel) {
            if (style == null || style.getHorizontalAlignment() < 0) {
                ((JLabel) c).setHorizontalAlignment((Integer) original[0]);
            }
            if (style == null || style.getIcon() == null) {
                ((JLabel) c).setIcon((Icon) original[1]);
            }
        }
        if (style != null) {
            applyStyle(c, style, isCellSelected(row, column));
        }
        return c;
    }

    private CellStyle getCellStyleAt(int row, int column) {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), StyleModel.class);
        if (model == null || !((StyleModel) model).isCellStyleOn()) {
            return null;
        }
        int actualRow = TableModelWrapperUtils.getRowAt(getModel(), row, model);
        return actualRow < 0 ? null : ((StyleModel) model).getCellStyleAt(actualRow, convertColumnIndexToModel(column));
    }

    private void applyStyle(Component c, CellStyle style, boolean selected) {
        if (!selected && style.getForeground() != null) {
            c.setForeground(style.getForeground());
        }
        if (!selected && style.getBackground() != null) {
            c.setBackground(style.getBackground());
        }
        if (style.getFontStyle() >= 0 && c.getFont() != null) {
            c.setFont(c.getFont().deriveFont(style.getFontStyle()));
        }
        if (c instanceof JComponent && style.getBorder() != null) {
            ((JComponent) c).setBorder(style.getBorder());
        }
        if (c instanceof JLabel && (style.getHorizontalAlignment() >= 0 || style.getIcon() != null)) {
            JLabel label = (JLabel) c;
            if (!_originals.containsKey(c)) {
                _originals.put(c, new Object[]{label.getHorizontalAlignment(), label.getIcon()});
            }
            if (style.getHorizontalAlignment() >= 0) {
                label.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getIcon() != null) {
                label.setIcon(style.getIcon());
            }
        }
    }

    // ---- spans ----

    private SpanTableModel getActiveSpanModel() {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), SpanTableModel.class);
        return model != null && ((SpanTableModel) model).isCellSpanOn() ? (SpanTableModel) model : null;
    }

    /** The merged block holding the view cell, in view rows and columns; null for a plain cell. */
    CellSpan getViewCellSpanAt(SpanTableModel model, int row, int column) {
        if (model == null || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return null;
        }
        int actualRow = TableModelWrapperUtils.getRowAt(getModel(), row, model);
        if (actualRow < 0) {
            return null;
        }
        CellSpan span = model.getCellSpanAt(actualRow, convertColumnIndexToModel(column));
        if (span == null || (span.getRowSpan() <= 1 && span.getColumnSpan() <= 1)) {
            return null;
        }
        // For example, if view row 5 maps to actual row 12 in a span starting at actual row 10,
        // the block starts at view row 3.
        int firstRow = row - (actualRow - span.getRow());
        int firstColumn = convertColumnIndexToView(span.getColumn());
        if (firstColumn < 0) {
            return null;
        }
        int rows = Math.min(span.getRowSpan(), getRowCount() - firstRow);
        int columns = Math.min(span.getColumnSpan(), getColumnCount() - firstColumn);
        if (firstRow < 0 || rows < 1 || columns < 1 || row >= firstRow + rows || column < firstColumn
                || column >= firstColumn + columns) {
            return null;
        }
        return new CellSpan(firstRow, firstColumn, rows, columns);
    }

    /** A cell inside a merged block is edited at the block's first cell, where the block is drawn. */
    public boolean editCellAt(int row, int column, EventObject e) {
        CellSpan span = _originals == null ? null : getViewCellSpanAt(getActiveSpanModel(), row, column);
        return span == null ? super.editCellAt(row, column, e) : super.editCellAt(span.getRow(), span.getColumn(), e);
    }

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan span = _originals == null ? null : getViewCellSpanAt(getActiveSpanModel(), row, column);
        if (span == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        Rectangle first = super.getCellRect(span.getRow(), span.getColumn(), includeSpacing);
        Rectangle last = super.getCellRect(span.getRow() + span.getRowSpan() - 1,
                span.getColumn() + span.getColumnSpan() - 1, includeSpacing);
        return first.union(last);
    }

    protected void paintComponent(Graphics g) {
        SpanTableModel model = _originals == null ? null : getActiveSpanModel();
        if (model == null || getRowCount() == 0 || getColumnCount() == 0) {
            super.paintComponent(g);
            return;
        }
        if (_spanPane == null) {
            _spanPane = new CellRendererPane();
            add(_spanPane);
        }
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        }
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
        }
        int firstRow = Math.max(0, rowAtPoint(new Point(0, clip.y)));
        int lastRow = rowAtPoint(new Point(0, clip.y + clip.height - 1));
        if (lastRow < 0) {
            lastRow = getRowCount() - 1;
        }
        int c1 = columnAtPoint(new Point(clip.x, clip.y));
        int c2 = columnAtPoint(new Point(clip.x + clip.width - 1, clip.y));
        int firstColumn = Math.max(0, Math.min(c1 < 0 ? 0 : c1, c2 < 0 ? 0 : c2));
        int lastColumn = Math.max(c1 < 0 ? getColumnCount() - 1 : c1, c2 < 0 ? getColumnCount() - 1 : c2);
        boolean ltr = getComponentOrientation().isLeftToRight();
        Set<Long> painted = new HashSet<Long>();
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                CellSpan span = getViewCellSpanAt(model, row, column);
                int r = span == null ? row : span.getRow();
                int c = span == null ? column : span.getColumn();
                // The key r * columnCount + c names each block's top-left cell, so the other cells
                // of a merged block are skipped once the block is painted.
                if (!painted.add((long) r * getColumnCount() + c)) {
                    continue;
                }
                Rectangle cell = getCellRect(r, c, false);
                if (!(isEditing() && getEditingRow() == r && getEditingColumn() == c)) {
                    Component component = prepareRenderer(getCellRenderer(r, c), r, c);
                    _spanPane.paintComponent(g, component, this, cell.x, cell.y, cell.width, cell.height, true);
                }
                Rectangle full = getCellRect(r, c, true);
                g.setColor(getGridColor());
                if (getShowHorizontalLines()) {
                    g.drawLine(full.x, full.y + full.height - 1, full.x + full.width - 1, full.y + full.height - 1);
                }
                if (getShowVerticalLines()) {
                    int x = ltr ? full.x + full.width - 1 : full.x;
                    g.drawLine(x, full.y, x, full.y + full.height - 1);
                }
            }
        }
        // Drops the renderers the pane held after painting.
        _spanPane.removeAll();
    }
}
