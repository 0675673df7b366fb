package com.fenmetor.pro.chart;

public enum ChartConstants$SymbolLabel {
        /**
         * LABEL_NONE is 2, not 0. There is no decoder from a code.
         */
        LABEL_SYMBOL(0), LABEL_SHORT_NAME(1), LABEL_NONE(2);
        private int code;

        public int Value() {
            return code;
        }

        ChartConstants$SymbolLabel(int value) {
            this.code = value;
        }
}
