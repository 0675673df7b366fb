package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

public enum DQUtilities$ResistancePanel {
        /**
         * Lists the four resistance lines in order 1 to 4. Any code that walks getFieldList sees
         * them in this order.
         */
        EQ_RESISTANCE("EQ_RESISTANCE", DQUtilities$PanelField.RESISTANCE_LINE1, DQUtilities$PanelField.RESISTANCE_LINE2,DQUtilities$PanelField.RESISTANCE_LINE3,DQUtilities$PanelField.RESISTANCE_LINE4);

        private String id;
        private List<DQUtilities$PanelField> fieldList;

        private DQUtilities$ResistancePanel(final String id, final DQUtilities$PanelField... fields) {
            this.id = id;
            // The list has a fixed size, so adding or removing entries through getFieldList throws
            // UnsupportedOperationException.
            this.fieldList = Arrays.asList(fields);

        }

        final String getId() {
            return id;
        }

        final List<DQUtilities$PanelField> getFieldList() {
            return fieldList;
        }
    }
