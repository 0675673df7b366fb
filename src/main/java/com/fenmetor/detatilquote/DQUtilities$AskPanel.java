package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

/**
 * Ask-side field sets per asset class, listed in display order. OP_ASK and US_EU_ASK share the id
 * "DQ_ASK", so code keyed on the id cannot tell them apart.
 */
public enum DQUtilities$AskPanel {
    EQ_ASK("EQ_ASK", DQUtilities$PanelField.BEST_ASK, DQUtilities$PanelField.BEST_ASK_QTY,
            DQUtilities$PanelField.TOTAL_ASK_QTY, DQUtilities$PanelField.NO_OF_ASKS),
    OP_ASK("DQ_ASK", DQUtilities$PanelField.BEST_ASK, DQUtilities$PanelField.BEST_ASK_QTY),
    FUTURE_ASK("FUTURE_ASK", DQUtilities$PanelField.BEST_ASK, DQUtilities$PanelField.BEST_ASK_QTY),
    COM_ASK("COM_ASK", DQUtilities$PanelField.BEST_ASK),
    FOR_ASK("FOR_ASK", DQUtilities$PanelField.BEST_ASK),
    US_EU_ASK("DQ_ASK", DQUtilities$PanelField.BEST_ASK, DQUtilities$PanelField.BEST_ASK_QTY);

    private String id;
    private List<DQUtilities$PanelField> fieldList;

    DQUtilities$AskPanel(String id, DQUtilities$PanelField... fields) {
        this.id = id;
        // Arrays.asList gives a fixed-size list backed by the varargs array, so add or remove on
        // the returned list throws UnsupportedOperationException.
        this.fieldList = Arrays.asList(fields);
    }

    final String getId() {
        return id;
    }

    /**
     * Shared by every caller of this constant; set would change it for all of them.
     */
    final List<DQUtilities$PanelField> getFieldList() {
        return fieldList;
    }
}
