/*
 * Wraps a table model for JIDE sorting so that only chosen rows are reordered. Depending on the
 * two flags, it sorts every row, keeps one or two trailing rows out, or sorts marked segments,
 * querying the wrapped model through pseudo-columns -8000 and -600.
 */
package com.fenmetor.pro.ui.dfntable;

import com.jidesoft.grid.SortableTableModel;

import java.util.ArrayList;

import javax.swing.table.TableModel;

public class CustomRowSortModel extends SortableTableModel {
    boolean checkMiddelRows;
    TableModel tableModel;
    boolean isSortAll;

    public CustomRowSortModel(TableModel tableModel, boolean checkMiddelRows, boolean isSortAll) {
        super(tableModel);
        this.tableModel = tableModel;
        this.checkMiddelRows = checkMiddelRows;
        this.isSortAll = isSortAll;
    }

    @Override
    protected void sort(int[] a, int[] comp, int lo, int hi) {
        if (!checkMiddelRows) {
            if (!isSortAll) {
                // Row 0's value in pseudo-column -8000, read as a boolean, decides whether one or
                // two rows are cut from the end. For example, hi 10 becomes 9 or 8, while hi 0
                // stays 0.
                Boolean isTotal = Boolean.valueOf(tableModel.getValueAt(0, -8000).toString());
                if (!isTotal) {
                    super.sort(a, comp, lo, hi > 0 ? hi - 1 : 0);
                } else {
                    super.sort(a, comp, lo, hi > 0 ? hi - 2 : 0);
                }
            } else {
                super.sort(a, comp, lo, hi);
            }
        } else {
            ArrayList<Integer> sort = new ArrayList<Integer>();
            for (int i = 0; i < a.length; i++) {
                // Collects rows whose -600 value is false and whose column 0 text is non-empty.
                // The next true row joins the group and closes it, and the span between the first
                // and last collected entries is sorted.
                if (!((Boolean) tableModel.getValueAt(i, -600))) {
                    if (!tableModel.getValueAt(i, 0).toString().isEmpty()) {
                        sort.add(a[i]);
                    }
                } else {
                    if (sort.size() > 0) {
                        sort.add(a[i]);
                        super.sort(a, comp, sort.get(0), sort.get(sort.size() - 1));
                        sort.clear();
                    }
                }

            }
        }
    }

    /**
     * Both branches defer to the JIDE comparison.
     */
    @Override
    protected int compare(int row1, int row2) {
        if (checkMiddelRows) {
            return super.compare(row1, row2);
        } else {

            return super.compare(row1, row2);
        }
    }


}
