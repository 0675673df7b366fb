/*
 * Holds the table layout that MainIndexies writes to and reads from JSON with Gson as its saved
 * state.
 */
package com.fenmetor.mainindexies;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;

public class IndexTableState {
    private DfnTableObject tableObject;

    public DfnTableObject getTableObject() {
        return tableObject;
    }

    public void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
    }
}
