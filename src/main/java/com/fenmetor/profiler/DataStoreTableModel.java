/*
 * Table model that reads its rows from DataStoreContext's data store list on each call, not from
 * the list passed to the constructor. Column 0, and any column past 1, shows the store's name;
 * column 1 shows the size of its queue.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class DataStoreTableModel extends DfnTableModel {

    public DataStoreTableModel(DfnTableObject dfnTableObject, List<DataStoreRow> dataList) {
        super(dfnTableObject, dataList);
    }

    @Override
    public int getRowCount() {
        List<AbstractDataStore> loList = DataStoreContext.getDataStoresList();
        return loList.size();
    }

    /**
     * Any exception, such as a row index past a list that shrank after getRowCount, is logged and
     * leaves the cell null.
     */
    @Override
    public Object getValueAt(int pnRow, int pnCol) {
        try {
            List<AbstractDataStore> loList = DataStoreContext.getDataStoresList();
            AbstractDataStore loDataStore = loList.get(pnRow);
            switch (pnCol) {
                case 0:
                    return loDataStore.getName();
                case 1:
                    return loDataStore.getQueue().size();
                default:
                    return loDataStore.getName();
            }

        } catch (Exception e) {
            DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
        }
        return null;
    }

}
