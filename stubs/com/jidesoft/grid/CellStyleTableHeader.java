/*
 * Stand-in for the JIDE CellStyleTableHeader: a nested header whose cells take the header
 * styles of the table model's HeaderStyleModel (painted by its UI).
 */
package com.jidesoft.grid;

import java.awt.Point;

import javax.swing.table.TableColumnModel;

public class CellStyleTableHeader extends NestedTableHeader {

    public CellStyleTableHeader(TableColumnModel model) {
        super(model);
    }

    /** The view column under the point, whatever group cell covers it. */
    public int originalColumnAtPoint(Point point) {
        return columnAtPoint(point);
    }
}
