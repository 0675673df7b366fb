/*
 * Deletes one formula column in the background and then updates every open view that shows it.
 * doInBackground first removes the saved column by name through the file system manager. It then
 * rebuilds the column array of each FormulaColumnView plugin that holds the column id and
 * publishes that view. process runs on the event thread and finishes the UI of each published
 * view. done removes the column from the shared store by id and passes the overall result to
 * updateUIElement.
 */
package com.fenmetor.pro.formulaCol;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.List;

import javax.swing.SwingWorker;

public class FormulaColumnDeleteWorker extends SwingWorker<Boolean, FormulaColumnView> {
    private String columnId;
    private String columnName;

    public FormulaColumnDeleteWorker(String columnId, String columnName) {
        this.columnId = columnId;
        this.columnName = columnName;
    }

    @Override
    protected void done() {
        // Runs on the event thread after doInBackground, and removes the column from the store
        // whether or not the views were updated; get rethrows any exception from doInBackground,
        // and that exception is logged here.
        FormulaColumnStore.getSharedInstance().removeColumnFromId(columnId);
        try {
            updateUIElement(get());
        } catch (Exception ex) {
            DFNLogger.error(FormulaColumnDeleteWorker.class, "Error - deleteFromWatchlistColumns", ex);
        }
    }

    /**
     * Empty hook; a subclass can override it to act on whether every view was updated.
     */
    protected void updateUIElement(boolean success) {

    }

    @Override
    protected Boolean doInBackground() {
        boolean ret = true;

        FileSystemManager.getSharedInstance().deleteCustomColumn("WATHCLIST_TABLE", columnName);
        for (AbstractPlugin plugin : WorkspaceContext.getWorkspacePluginStore().values()) {
            if (plugin != null && plugin instanceof FormulaColumnView) {

                try {
                    FormulaColumnView wlv = (FormulaColumnView) plugin;
                    DfnColumnObject[] oldColumns = wlv.getTableObject().getColumns();
                    boolean found = false;
                    for (DfnColumnObject column : oldColumns) {
                        if (column.getColumnId().equals(columnId)) {
                            found = true;
                        }
                    }
                    // Views that do not contain the column are left alone and are not published.
                    if (!found) {
                        continue;
                    }
                    // Copies every column except the matching one, shifting later ones left. For
                    // example, old [A, X, B] with id X gives length 2: i=0 copies A; at i=1 old[1]
                    // is X, so valuesSkipped becomes 1 and old[2], B, is copied.
                    DfnColumnObject[] newColumns = new DfnColumnObject[oldColumns.length - 1];
                    int valuesSkipped = 0;
                    for (int i = 0; i < newColumns.length; i++) {
                        if (oldColumns[i + valuesSkipped].getColumnId().equals(columnId)) {
                            //skip one element from old array
                            valuesSkipped++;
                        }
                        newColumns[i] = oldColumns[i + valuesSkipped];
                    }
                    // Rendering ids stay tied to positions, so each new column takes the id of the
                    // old column at the same index; in the example above, B takes X's former
                    // rendering id.
                    for (int i = newColumns.length - 1; i >= 0; i--) {
                        newColumns[i].setRenderingId(oldColumns[i].getRenderingId());
                    }

                    DfnTableObject dfnTableObject = new DfnTableObject();
                    dfnTableObject.setColumns(newColumns);
                    wlv.setDfnTableObject(dfnTableObject);
                    wlv.getDfnTableObject().setReloadColumnNames(true);

                    // Hands the view to process on the event thread, since UI finalizing must not
                    // run on this worker thread.
                    publish(wlv);
                } catch (Exception ex) {
                    DFNLogger.error(FormulaColumnDeleteWorker.class, "Error - deleteFromWatchlistColumns", ex);
                    // A failure in one view is logged and marks the overall result false, but the
                    // remaining views are still processed.
                    ret = false;
                }
            }
        }

        return ret;
    }

    @Override
    protected void process(List<FormulaColumnView> chunks) {
        if (chunks != null) {
            for (FormulaColumnView wlv : chunks) {
                wlv.finalizeUIAfterSetFormulaCol();
            }
        }
    }
}
