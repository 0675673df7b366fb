/*
 * Table model that lists Profiler's running thread names, one per row, reading the list again on
 * each call instead of using the constructor's list.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class ThreadTableModel extends DfnTableModel {

    public ThreadTableModel(DfnTableObject dfnTableObject, List<ThreadRow> dataList) {
        super(dfnTableObject, dataList);
    }

    @Override
    public int getRowCount() {
        List<String> loList = Profiler.getRunningThreadList();
        return loList.size();
    }

    /**
     * Every column shows the thread name. An index outside the list is logged and returns null.
     */
    @Override
    public Object getValueAt(int pnRow, int pnCol) {
        try {
            List<String> loList = Profiler.getRunningThreadList();
            String loDataStore = loList.get(pnRow);
            switch (pnCol) {
                case 0:
                    return loDataStore;
                default:
                    return loDataStore;
            }

        } catch (Exception e) {
            DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
        }
        return null;
    }

}
