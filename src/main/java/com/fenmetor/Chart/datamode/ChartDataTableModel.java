/*
 * Serves the data manager's base-symbol records to a JTable in reverse order, so the last record
 * is row 0. refreshRows copies the records under the manager's graph lock into a new list and
 * swaps it in. setStore and updateColumns call it, and updateColumns then fires a structure change
 * so the headers follow the mode. Column 0 returns the record's Time; every other column reads the
 * record's first chart point.
 */
package com.fenmetor.Chart.datamode;

import com.fenmetor.Chart.ChartDataManager2;
import com.fenmetor.Chart.ChartPointSeries;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The base symbol's bars as table rows, newest first: time, open, high, low, close, volume,
 * turnover, VWAP and percent change. Column 0 holds the bar time in milliseconds.
 */
public class ChartDataTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"DATE", "OPEN", "HIGH", "LOW", "CLOSE", "VOLUME", "TURNOVER", "VWAP", "PCT_CHANGE"};
    /**
     * FIELDS[i] is the chart-point field read for column i, so it must keep the same length and
     * order as COLUMNS. Its -1 is never read, because column 0 returns the time directly; column
     * 6, turnover, reads field 7.
     */
    private static final int[] FIELDS = {-1, 0, 1, 2, 3, 4, 7, 8, 26};

    private GraphFrame frame;
    private ChartDataManager2 store;
    private GraphMode mode = GraphMode.INTRADAY;
    private DataModeTable table;
    /**
     * This list is always swapped whole and never edited in place, so a reader sees either the old
     * list or the new one.
     */
    private ArrayList<ChartPointSeries> rows = new ArrayList<ChartPointSeries>();

    public void setFrame(GraphFrame frame) {
        this.frame = frame;
    }

    public void setStore(ChartDataManager2 store) {
        this.store = store;
        refreshRows();
    }

    public void setMode(GraphMode mode) {
        this.mode = mode;
    }

    public GraphMode getMode() {
        return mode;
    }

    public void setTable(DataModeTable table) {
        this.table = table;
    }

    /**
     * Takes the rows the data manager last collected, newest first.
     */
    void refreshRows() {
        ArrayList<ChartPointSeries> fresh = new ArrayList<ChartPointSeries>();
        if (store != null) {
            ArrayList<ChartPointSeries> records = store.getBaseSymbolRecords();
            synchronized (store.getGraphLock()) {
                // Walks backwards so the last record becomes row 0; records a, b, c give the rows
                // c, b, a.
                for (int i = records.size() - 1; i >= 0; i--) {
                    fresh.add(records.get(i));
                }
            }
        }
        rows = fresh;
    }

    /**
     * Renames the columns for the current mode: intraday and tick rows show a time, history rows
     * a date.
     */
    public void updateColumns() {
        refreshRows();
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        // Every mode other than HISTORY, tick included, heads column 0 with the time label.
        if (column == 0 && mode != GraphMode.HISTORY) {
            return Language.getString("TIME");
        }
        return Language.getString(COLUMNS[column]);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Column 0 is declared Long, matching the cast the cell renderer applies to it.
        return column == 0 ? Long.class : Double.class;
    }

    public Object getValueAt(int row, int column) {
        // An out-of-range row gives null, as does a record without a first point, and the renderer
        // shows null as NA.
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        ChartPointSeries record = rows.get(row);
        if (column == 0) {
            return record.Time;
        }
        ChartPoint2 point = record.readChartPoint(0);
        return point == null ? null : point.getValue(FIELDS[column]);
    }
}
