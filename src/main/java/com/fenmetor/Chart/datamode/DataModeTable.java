/*
 * A sortable table tied to one StockGraph, with a two-item copy menu that opens when the right
 * button is released. updateTable has the graph's data manager refresh its base-symbol records,
 * then re-reads them into the model. It fires a full data change only when the row count moved,
 * and otherwise just repaints. copy builds tab-separated lines from each cell's rendered text and
 * puts them on the system clipboard. Column widths can be read and restored as an int array in
 * view order.
 */
package com.fenmetor.Chart.datamode;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.grid.SortableTable;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * The chart's data shown as a table. It keeps in step with the chart's bars, has its own
 * right-click menu, and copies its rows as tab-separated text.
 */
public class DataModeTable extends SortableTable implements UpdatableTable {

    private final StockGraph graph;
    private final ChartDataTableModel dataModel;
    private final JPopupMenu popupMenu = new JPopupMenu();

    public DataModeTable(ChartDataTableModel model, StockGraph graph) {
        super(model);
        this.graph = graph;
        this.dataModel = model;
        JMenuItem copy = new JMenuItem(Language.getString("MENU_COPY"));
        // Both items call copy; the flag only adds a header line first.
        copy.addActionListener(e -> copy(false));
        JMenuItem copyWithHeaders = new JMenuItem(Language.getString("COPY_WITH_HEADERS"));
        copyWithHeaders.addActionListener(e -> copy(true));
        popupMenu.add(copy);
        popupMenu.add(copyWithHeaders);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    popupMenu.show(DataModeTable.this, e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Whether the rows may be sorted by clicking the column headers.
     */
    public void setSortingEnabled(boolean enabled) {
        setSortable(enabled);
    }

    public StockGraph getGraph() {
        return graph;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public int[] getColumnWidths() {
        // Widths are taken in view order, so they reflect any columns the user has moved.
        int[] widths = new int[getColumnModel().getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = getColumnModel().getColumn(i).getWidth();
        }
        return widths;
    }

    public void setColumnWidths(int[] widths) {
        if (widths == null) {
            return;
        }
        // Extra or missing entries are ignored; 5 widths on 9 columns set only the first 5.
        for (int i = 0; i < Math.min(widths.length, getColumnModel().getColumnCount()); i++) {
            // Setting both the preferred and the current width makes the new width show at once
            // and survive relayout.
            getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
            getColumnModel().getColumn(i).setWidth(widths[i]);
        }
    }

    /**
     * Brings in the chart's latest bars.
     */
    public void updateTable() {
        // The count is taken before the reload so the two sizes can be compared.
        int before = dataModel.getRowCount();
        graph.GDMgr.updateBaseSymbolRecords(graph, false);
        dataModel.refreshRows();
        // When the count is unchanged, only the values may differ, so a repaint is enough to draw
        // them from the new list.
        if (before != dataModel.getRowCount()) {
            dataModel.fireTableDataChanged();
        } else {
            repaint();
        }
    }

    /**
     * Copies the selected rows, or all rows when none is selected, as the cells show them.
     */
    public void copy(boolean withHeaders) {
        StringBuilder sb = new StringBuilder();
        if (withHeaders) {
            for (int c = 0; c < getColumnCount(); c++) {
                // A tab goes between columns and a newline after the last one.
                sb.append(getColumnName(c)).append(c < getColumnCount() - 1 ? "\t" : "\n");
            }
        }
        int[] rows = getSelectedRows();
        // With no selection every view row is copied, in view order, so sorting carries into the
        // copied text.
        if (rows.length == 0) {
            rows = new int[getRowCount()];
            for (int i = 0; i < rows.length; i++) rows[i] = i;
        }
        for (int r : rows) {
            for (int c = 0; c < getColumnCount(); c++) {
                // Passing each value through its renderer makes the copy match the screen, NA and
                // formatted dates included. A renderer that is not a JLabel leaves the raw value.
                TableCellRenderer renderer = getCellRenderer(r, c);
                Object text = getValueAt(r, c);
                java.awt.Component comp = renderer.getTableCellRendererComponent(this, text, false, false, r, c);
                if (comp instanceof javax.swing.JLabel) {
                    text = ((javax.swing.JLabel) comp).getText();
                }
                sb.append(text == null ? "" : text).append(c < getColumnCount() - 1 ? "\t" : "\n");
            }
        }
        StringSelection selection = new StringSelection(sb.toString());
        // The selection serves as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
