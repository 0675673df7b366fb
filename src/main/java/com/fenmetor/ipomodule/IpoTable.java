/*
 * A DfnTable for IPO results that puts the number and prospectus renderers on their columns. A
 * left click on a prospectus cell whose row has a prospectus value opens a web browser plugin
 * window on the URL built from that value. setParentPlugin must be called before such a click,
 * since the window is opened through the parent plugin.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.SortableTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class IpoTable extends DfnTable {

    AbstractPlugin parentPlugin;

    public IpoTable(DfnTableObject dfnTableObject, DfnTableModel dfnTableModel, DfnDefaultTableRenderer dfnDefaultTableRenderer, boolean defaultColWidthReq) {
        super(dfnTableObject, dfnTableModel, dfnDefaultTableRenderer, defaultColWidthReq);
        // The listener is added to the inner table, and the event source is cast to SortableTable.
        getTable().addMouseListener(new MouseAdapter() {

            AbstractPlugin browserWindow;

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    SortableTable st = (SortableTable) e.getSource();
                    // Row and column are taken from the current selection, not from the click
                    // point.
                    int row = st.getSelectedRow();
                    int col = st.getSelectedColumn();
                    // column 8 holds the prospectus location
                    final String prospectusUrl = (String) getTable().getModel().getValueAt(row, 8);
                    // The browser opens only when the clicked column's identifier is
                    // IPO_PROSPECTUS and the row's prospectus value is not empty.
                    if (getTable().getColumnModel().getColumn(col).getIdentifier().equals("IPO_PROSPECTUS")
                            && !SharedMethods.isNullOrEmptyString(prospectusUrl)) {
                        // The window is opened on a new thread; browserWindow holds the last one
                        // opened.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                browserWindow = parentPlugin.openNewPluginWindow("ID_WEB_BROWSER", null);
                                browserWindow.reload(IpoUtils.buildProspectusUrl(prospectusUrl));
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * Columns are matched by id and renderers placed by each column's stored index; columns with
     * other ids keep the default renderer.
     */
    public void setCustomRenderers() {
        DfnColumnObject[] cols = dfnTableObject.getColumns();
        for (int i = 0; i < cols.length; i++) {
            DfnColumnObject column = cols[i];
            if ("IPO_SIZE".equals(column.getColumnId())) {
                getTable().getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(IpoNumberRenderer.getSharedInstance());
            } else if ("IPO_ISSUE_PRICE".equals(column.getColumnId())) {
                getTable().getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(IpoNumberRenderer.getSharedInstance());
            } else if ("IPO_PROSPECTUS".equals(column.getColumnId())) {
                getTable().getColumnModel().getColumn(column.getColumnIndex()).setCellRenderer(ProspectusIconRenderer.getSharedInstance());
            }
        }
    }

    @Override
    public void setParentPlugin(AbstractPlugin parentPlugin) {
        this.parentPlugin = parentPlugin;
    }
}
