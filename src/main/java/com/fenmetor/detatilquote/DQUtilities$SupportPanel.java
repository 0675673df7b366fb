package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

public enum DQUtilities$SupportPanel {
        /**
         * Lists the four support lines in order 1 to 4, matching the order used by the resistance
         * panel.
         */
        EQ_SUPPORT("EQ_SUPPORT", DQUtilities$PanelField.SUPPORT_LINE1, DQUtilities$PanelField.SUPPORT_LINE2,DQUtilities$PanelField.SUPPORT_LINE3,DQUtilities$PanelField.SUPPORT_LINE4);

        private String id;
        private List<DQUtilities$PanelField> fieldList;

        private DQUtilities$SupportPanel(final String id, final DQUtilities$PanelField... fields) {
            this.id = id;
            // Fixed-size list backed by the varargs array; structural changes through getFieldList
            // are not supported.
            this.fieldList = Arrays.asList(fields);

        }

        final String getId() {
            return id;
        }

        final List<DQUtilities$PanelField> getFieldList() {
            return fieldList;
        }
    }
