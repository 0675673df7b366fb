package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

/**
 * Bid-side mirror of the ask panels. OP_BID and US_EU_BID share the id "DQ_BID".
 */
public enum DQUtilities$BidPanel {
    EQ_BID("EQ_BID", DQUtilities$PanelField.BEST_BID, DQUtilities$PanelField.BEST_BID_QTY,
            DQUtilities$PanelField.TOTAL_BID_QTY, DQUtilities$PanelField.NO_OF_BIDS),
    OP_BID("DQ_BID", DQUtilities$PanelField.BEST_BID, DQUtilities$PanelField.BEST_BID_QTY),
    FUTURE_BID("FUTURE_BID", DQUtilities$PanelField.BEST_BID, DQUtilities$PanelField.BEST_BID_QTY),
    COM_BID("COM_BID", DQUtilities$PanelField.BEST_BID),
    FOR_BID("FOR_BID", DQUtilities$PanelField.BEST_BID),
    US_EU_BID("DQ_BID", DQUtilities$PanelField.BEST_BID, DQUtilities$PanelField.BEST_BID_QTY);
    private String id;
    private List<DQUtilities$PanelField> fieldList;

    DQUtilities$BidPanel(String id, DQUtilities$PanelField... fields) {
        this.id = id;
        // Fixed-size list backed by the varargs array; add or remove throws.
        this.fieldList = Arrays.asList(fields);
    }

    final String getId() {
        return id;
    }

    final List<DQUtilities$PanelField> getFieldList() {
        return fieldList;
    }
}
