/*
 * Stand-in for the JIDE BasicSortableTableHeaderUI: the header UI of the nested, styled and
 * sortable table headers. It stacks the column groups of a NestedTableHeader above the column
 * cells, puts the HeaderStyleModel's styles on the cells, and marks sorted columns with an arrow
 * (and their order in a multi-column sort).
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class BasicSortableTableHeaderUI extends BasicTableHeaderUI {

    public BasicSortableTableHeaderUI() {
    }

    // ---- geometry of the groups ----

    /** For each column, its groups from the outermost in. */
    private static Map<TableColumn, List<TableColumnGroup>> groupPaths(JTableHeader header) {
        Map<TableColumn, List<TableColumnGroup>> paths = new IdentityHashMap<TableColumn, List<TableColumnGroup>>();
        if (header instanceof NestedTableHeader) {
            for (TableColumnGroup group : ((NestedTableHeader) header).getTableColumnGroups()) {
                collectPaths(group, new ArrayList<TableColumnGroup>(), paths);
            }
        }
        return paths;
    }

    private static void collectPaths(TableColumnGroup group, List<TableColumnGroup> path,
                                     Map<TableColumn, List<TableColumnGroup>> paths) {
        List<TableColumnGroup> here = new ArrayList<TableColumnGroup>(path);
        here.add(group);
        for (Object child : group.getChildren()) {
            if (child instanceof TableColumn) {
                paths.put((TableColumn) child, here);
            } else if (child instanceof TableColumnGroup) {
                collectPaths((TableColumnGroup) child, here, paths);
            }
        }
    }

    private static int groupLevels(Map<TableColumn, List<TableColumnGroup>> paths) {
        int levels = 0;
        for (List<TableColumnGroup> path : paths.values()) {
            levels = Math.max(levels, path.size());
        }
        return levels;
    }

    private static boolean isOriginalVisible(JTableHeader header) {
        return !(header instanceof NestedTableHeader) || ((NestedTableHeader) header).isOriginalTableHeaderVisible();
    }

    /** The cells of the groups (level and bounds), in painting order. */
    private static Map<TableColumnGroup, Rectangle> layoutGroups(JTableHeader header,
                                                                 Map<TableColumn, List<TableColumnGroup>> paths) {
        Map<TableColumnGroup, Rectangle> cells = new LinkedHashMap<TableColumnGroup, Rectangle>();
        int levels = groupLevels(paths);
        if (levels == 0) {
            return cells;
        }
        int rows = levels + (isOriginalVisible(header) ? 1 : 0);
        int rowHeight = header.getHeight() / Math.max(1, rows);
        TableColumnModel cm = header.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            List<TableColumnGroup> path = paths.get(cm.getColumn(i));
            if (path == null) {
                continue;
            }
            Rectangle r = header.getHeaderRect(i);
            for (int level = 0; level < path.size(); level++) {
                Rectangle cell = new Rectangle(r.x, level * rowHeight, r.width, rowHeight);
                Rectangle old = cells.get(path.get(level));
                cells.put(path.get(level), old == null ? cell : old.union(cell));
            }
        }
        return cells;
    }

    /** The group cell at the point, null when the point is on a column's own cell. */
    public TableColumnGroup getGroupAt(JTableHeader header, Point p) {
        for (Map.Entry<TableColumnGroup, Rectangle> entry : layoutGroups(header, groupPaths(header)).entrySet()) {
            if (entry.getValue().contains(p)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        int levels = groupLevels(groupPaths(header));
        if (levels > 0) {
            size.height = size.height * (levels + (isOriginalVisible(header) ? 1 : 0));
        }
        return size;
    }

    // ---- painting ----

    public void paint(Graphics g, JComponent c) {
        TableColumnModel cm = header.getColumnModel();
        if (cm.getColumnCount() <= 0) {
            return;
        }
        Map<TableColumn, List<TableColumnGroup>> paths = groupPaths(header);
        int levels = groupLevels(paths);
        boolean original = isOriginalVisible(header);
        int rowHeight = header.getHeight() / Math.max(1, levels + (original ? 1 : 0));
        Rectangle clip = g.getClipBounds();
        TableColumn dragged = header.getDraggedColumn();
        int draggedIndex = -1;
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn column = cm.getColumn(i);
            if (column == dragged) {
                draggedIndex = i;
                continue;
            }
            Rectangle r = header.getHeaderRect(i);
            if (clip != null && !clip.intersects(r)) {
                continue;
            }
            if (original) {
                List<TableColumnGroup> path = paths.get(column);
                int top = path == null ? 0 : path.size() * rowHeight;
                paintCell(g, new Rectangle(r.x, top, r.width, header.getHeight() - top), column.getHeaderValue(),
                        column.getHeaderRenderer(), i);
            }
        }
        for (Map.Entry<TableColumnGroup, Rectangle> entry : layoutGroups(header, paths).entrySet()) {
            paintCell(g, entry.getValue(), entry.getKey().getHeaderValue(), null, -1);
        }
        if (draggedIndex >= 0) {
            Rectangle r = header.getHeaderRect(draggedIndex);
            g.setColor(header.getParent() == null ? header.getBackground() : header.getParent().getBackground());
            g.fillRect(r.x, r.y, r.width, r.height);
            r.x += header.getDraggedDistance();
            paintCell(g, r, dragged.getHeaderValue(), dragged.getHeaderRenderer(), draggedIndex);
        }
        rendererPane.removeAll();
    }

    private void paintCell(Graphics g, Rectangle r, Object value, TableCellRenderer renderer, int column) {
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        JTable table = header.getTable();
        Component component = renderer.getTableCellRendererComponent(table, value, false, false, -1, Math.max(column, 0));
        if (column >= 0 && table != null) {
            applyHeaderStyle(component, table, table.convertColumnIndexToModel(column));
        }
        rendererPane.paintComponent(g, component, header, r.x, r.y, r.width, r.height, true);
        if (column >= 0 && table instanceof SortableTable) {
            paintSortMark(g, r, (SortableTable) table, table.convertColumnIndexToModel(column), component.getForeground());
        }
    }

    private static void applyHeaderStyle(Component component, JTable table, int modelColumn) {
        TableModel model = TableModelWrapperUtils.getActualTableModel(table.getModel(), HeaderStyleModel.class);
        if (model == null || !((HeaderStyleModel) model).isHeaderStyleOn()) {
            return;
        }
        CellStyle style = ((HeaderStyleModel) model).getHeaderStyleAt(0, modelColumn);
        if (style == null) {
            return;
        }
        if (style.getForeground() != null) {
            component.setForeground(style.getForeground());
        }
        if (style.getBackground() != null) {
            component.setBackground(style.getBackground());
        }
        if (style.getFontStyle() >= 0 && component.getFont() != null) {
            component.setFont(component.getFont().deriveFont(style.getFontStyle()));
        }
        if (style.getBorder() != null && component instanceof JComponent) {
            ((JComponent) component).setBorder(style.getBorder());
        }
        if (component instanceof JLabel) {
            if (style.getHorizontalAlignment() >= 0) {
                ((JLabel) component).setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getIcon() != null) {
                ((JLabel) component).setIcon(style.getIcon());
            }
        }
    }

    private void paintSortMark(Graphics g, Rectangle r, SortableTable table, int modelColumn, Color color) {
        if (header instanceof NestedTableHeader && !((NestedTableHeader) header).isShowSortArrow()) {
            return;
        }
        SortableTableModel model = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        if (model == null || !model.isColumnSorted(modelColumn)) {
            return;
        }
        List<ISortableTableModel.SortItem> items = model.getSortingColumns();
        int rank = 0;
        while (rank < items.size() && items.get(rank).column != modelColumn) {
            rank++;
        }
        boolean ltr = header.getComponentOrientation().isLeftToRight();
        int size = 7;
        int x = ltr ? r.x + r.width - size - 6 : r.x + 6;
        int y = r.y + (r.height - size / 2) / 2;
        g.setColor(color == null ? header.getForeground() : color);
        if (model.isColumnAscending(modelColumn)) {
            g.fillPolygon(new int[]{x, x + size, x + size / 2}, new int[]{y + size / 2, y + size / 2, y - 1}, 3);
        } else {
            g.fillPolygon(new int[]{x, x + size, x + size / 2}, new int[]{y, y, y + size / 2 + 1}, 3);
        }
        if (items.size() > 1 && table.isShowSortOrderNumber()) {
            Font font = header.getFont().deriveFont(header.getFont().getSize2D() * 0.8f);
            g.setFont(font);
            String text = String.valueOf(rank + 1);
            int width = g.getFontMetrics().stringWidth(text);
            g.drawString(text, ltr ? x - width - 2 : x + size + 2, y + size / 2 + 1);
        }
    }
}
