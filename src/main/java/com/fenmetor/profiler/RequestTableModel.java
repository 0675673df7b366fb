/*
 * Table model that reads its rows from Profiler's request list on each call, not from the list
 * given to the constructor, with one RequestContext per row.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.marketdata.realtime.RealTimeRequestHandler;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.mubasher.mmdi.reqhandler.reqcache.RequestContext;

import java.util.List;

public class RequestTableModel extends DfnTableModel {

    public RequestTableModel(DfnTableObject dfnTableObject, List<RequestRow> dataList) {
        super(dfnTableObject, dataList);
    }

    @Override
    public int getRowCount() {
        List<RequestContext> loList = Profiler.getRequestMapArrayList();
        return loList.size();
    }

    /**
     * Columns are, in order: the request name derived from the information type, then exchange,
     * symbol, request count and host address. Any other index shows the request type. Failures,
     * such as a row index left stale by a shrinking list, are logged and give a null cell.
     */
    @Override
    public Object getValueAt(int pnRow, int pnCol) {
        try {
            List<RequestContext> loList = Profiler.getRequestMapArrayList();
            RequestContext loRequestRow = loList.get(pnRow);
            switch (pnCol) {
                case 0:
                    return RealTimeRequestHandler.getRequestName(loRequestRow.getInformationType());
                case 1:
                    return loRequestRow.getExchange();
                case 2:
                    return loRequestRow.getSymbol();
                case 3:
                    return loRequestRow.getRequestCount();
                case 4:
                    return loRequestRow.getHostAddress();
                default:
                    return loRequestRow.getRequestType();
            }

        } catch (Exception e) {
            DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
        }
        return null;
    }

}
