package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

public enum DQUtilities$PivotPanel {
        /**
         * The only pivot panel holds a single field, PIVOT_POINT. Its id string matches the
         * constant name.
         */
        EQ_PIVOT("EQ_PIVOT", DQUtilities$PanelField.PIVOT_POINT);

        private String id;
        private List<DQUtilities$PanelField> fieldList;

        private DQUtilities$PivotPanel(final String id, final DQUtilities$PanelField... fields) {
            this.id = id;
            // Arrays.asList gives a fixed-size list backed by the varargs array, so callers cannot
            // add or remove fields through getFieldList.
            this.fieldList = Arrays.asList(fields);

        }

        final String getId() {
            return id;
        }

        final List<DQUtilities$PanelField> getFieldList() {
            return fieldList;
        }
    }
