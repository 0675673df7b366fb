package com.fenmetor.detatilquote;

public enum DQUtilities$SupportResistancePanel {
        /**
         * Bundles the equity support, resistance and pivot panels into one group. All three fields
         * of the pivot, support and resistance set come from field source 167 in PanelField.
         */
        EQ_SUPP_RESI(DQUtilities$SupportPanel.EQ_SUPPORT, DQUtilities$ResistancePanel.EQ_RESISTANCE, DQUtilities$PivotPanel.EQ_PIVOT);

        private DQUtilities$SupportPanel supportPanel;
        private DQUtilities$ResistancePanel resistancePanel;
        private DQUtilities$PivotPanel pivotPanel;

        /**
         * Stores the three panel references as given without null checks. The only constant passes
         * non-null values, so the getters never return null for it.
         */
        private DQUtilities$SupportResistancePanel(final DQUtilities$SupportPanel supportPanel, final DQUtilities$ResistancePanel resistancePanel, final DQUtilities$PivotPanel pivotPanel) {
            this.supportPanel = supportPanel;
            this.resistancePanel = resistancePanel;
            this.pivotPanel = pivotPanel;

        }

        public DQUtilities$SupportPanel getSupportPanel() {
            return supportPanel;
        }

        public DQUtilities$ResistancePanel getResistancePanel() {
            return resistancePanel;
        }

        public DQUtilities$PivotPanel getPivotPanel() {
            return pivotPanel;
        }
    }
