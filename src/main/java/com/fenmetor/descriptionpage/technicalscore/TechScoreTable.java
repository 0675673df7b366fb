/*
 * Sets up the signal history table of the technical score page. The constructor hands the table
 * object, the rows and the sortable flag to DfnTable. setCellRenderer then gives each visible
 * column a renderer chosen by the column id of its model column.
 */
package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * The signal history table of the technical score page.
 */
public class TechScoreTable extends DfnTable {

    public TechScoreTable(DfnTableObject tableObject, List<DataObject> dataStore, boolean sortable) {
        super(tableObject, dataStore, sortable);
    }

    /**
     * Dates with the exchange's time zone, signals as buy/sell text and scores as icons; other
     * columns as left-aligned text.
     */
    public void setCellRenderer() {
        for (Enumeration<TableColumn> e = getTable().getColumnModel().getColumns(); e.hasMoreElements(); ) {
            TableColumn column = e.nextElement();
            // The view column is mapped to its model index, and that index to the table object's
            // column id. Because of this, a reordered column keeps its renderer.
            String id = dfnTableObject.getColumns()[column.getModelIndex()].getColumnId();
            if ("DATE".equals(id)) {
                column.setCellRenderer(DateTimeRenderer.getSharedInstance());
            } else if ("SIGNAL".equals(id)) {
                column.setCellRenderer(new SignalTextRenderer());
            } else if ("TECH_SCORE".equals(id)) {
                column.setCellRenderer(TechnicalScoreIconRenderer.getSharedInstance());
            } else {
                // Any other column id, such as STRATEGY, falls back to plain left-aligned text.
                column.setCellRenderer(new DfnStringLeftAlignRenderer());
            }
        }
    }
}
