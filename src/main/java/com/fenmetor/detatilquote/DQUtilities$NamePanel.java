package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

/**
 * Name-column label sets; each must have as many fields as its matching bid and ask panels.
 * US_EU_NAME reuses the id "OP_NAME".
 */
public enum DQUtilities$NamePanel {
    EQ_NAME("EQ_NAME", DQUtilities$NameField.BEST_PRICE, DQUtilities$NameField.QTY_BEST_PRICE,
            DQUtilities$NameField.TOT_BOK_QTY, DQUtilities$NameField.COUNT),
    OP_NAME("OP_NAME", DQUtilities$NameField.BEST_PRICE, DQUtilities$NameField.QTY_BEST_PRICE),
    FUTURE_NAME("FUTURE_NAME", DQUtilities$NameField.BEST_PRICE, DQUtilities$NameField.QTY_BEST_PRICE),
    COM_NAME("COM_NAME", DQUtilities$NameField.BEST_PRICE),
    FOR_NAME("FOR_NAME", DQUtilities$NameField.BEST_PRICE),
    US_EU_NAME("OP_NAME", DQUtilities$NameField.BEST_PRICE, DQUtilities$NameField.QTY_BEST_PRICE);

    private String id;
    private List<DQUtilities$NameField> fieldList;

    DQUtilities$NamePanel(String id, DQUtilities$NameField... fields) {
        this.id = id;
        this.fieldList = Arrays.asList(fields);
    }

    final String getId() {
        return id;
    }

    final List<DQUtilities$NameField> getFieldList() {
        return fieldList;
    }
}
