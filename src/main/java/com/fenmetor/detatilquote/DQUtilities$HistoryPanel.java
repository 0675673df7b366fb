package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

/**
 * History panel field sets per asset class, listed in display order. Each id is unique, unlike in
 * the bid and ask panels.
 */
public enum DQUtilities$HistoryPanel {
    IN_HIS("IN_HIS", DQUtilities$PanelField.RANGE, DQUtilities$PanelField.PERCENTAGE_RANGE,
            DQUtilities$PanelField.WK52_HIGH, DQUtilities$PanelField.WK52_LOW, DQUtilities$PanelField.WK52_PRE_RANGE, DQUtilities$PanelField.LAST_UPDATE, DQUtilities$PanelField.MARKETCAP_MILLION,
            DQUtilities$PanelField.CASH_OUT_VOLUME, DQUtilities$PanelField.CASH_OUT_TURNOVER, DQUtilities$PanelField.CASH_OUT_PERCENTAGE,
            DQUtilities$PanelField.AVG_CASH_FLOW_13DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_20DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_21DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_50DAYS),
    EQ_HIS("EQ_HIS", DQUtilities$PanelField.RANGE, DQUtilities$PanelField.PERCENTAGE_RANGE,
            DQUtilities$PanelField.SPREAD, DQUtilities$PanelField.PERCENTAGE_SPREAD, DQUtilities$PanelField.WK52_HIGH, DQUtilities$PanelField.WK52_LOW,
            DQUtilities$PanelField.WK52_PRE_RANGE, DQUtilities$PanelField.AVG_VOLUME_5DY, DQUtilities$PanelField.MAX_PRICE, DQUtilities$PanelField.MIN_PRICE,
            DQUtilities$PanelField.LAST_TRADE, DQUtilities$PanelField.CASH_OUT_VOLUME, DQUtilities$PanelField.CASH_OUT_TURNOVER, DQUtilities$PanelField.CASH_OUT_PERCENTAGE,
            DQUtilities$PanelField.AVG_CASH_FLOW_13DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_20DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_21DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_50DAYS),
    OP_HIS("OP_HIS", DQUtilities$PanelField.RANGE, DQUtilities$PanelField.PERCENTAGE_RANGE,
            DQUtilities$PanelField.SPREAD, DQUtilities$PanelField.PERCENTAGE_SPREAD, DQUtilities$PanelField.CONTRACT_HIGH, DQUtilities$PanelField.CONTRACT_LOW,
            DQUtilities$PanelField.CONTRACT_SIZE, DQUtilities$PanelField.STRIKE, DQUtilities$PanelField.EXP_DATE, DQUtilities$PanelField.LAST_TRADE),
    /**
     * Bonds show yield, coupon and ask data here in place of price-range fields; the bond bid
     * fields are in BON_INTR.
     */
    BON_HIS("BON_HIS", DQUtilities$PanelField.YIELD, DQUtilities$PanelField.COUPON_FREQUENCY,
            DQUtilities$PanelField.OUTSTANDING_AMT, DQUtilities$PanelField.BEST_ASK, DQUtilities$PanelField.BEST_ASK_QTY),
    FOR_HIS("FOR_HIS", DQUtilities$PanelField.RANGE, DQUtilities$PanelField.PERCENTAGE_RANGE,
            DQUtilities$PanelField.WK52_HIGH, DQUtilities$PanelField.WK52_LOW, DQUtilities$PanelField.WK52_PRE_RANGE, DQUtilities$PanelField.LAST_TRADE),
    FUTURE_HIS("FUTURE_HIS", DQUtilities$PanelField.RANGE, DQUtilities$PanelField.PERCENTAGE_RANGE, DQUtilities$PanelField.SPREAD,
            DQUtilities$PanelField.PERCENTAGE_SPREAD, DQUtilities$PanelField.CONTRACT_HIGH, DQUtilities$PanelField.CONTRACT_LOW,
            DQUtilities$PanelField.LOT_SIZE, DQUtilities$PanelField.EXP_DATE, DQUtilities$PanelField.LAST_TRADE),
    COM_HIS("COM_HIS", DQUtilities$PanelField.RANGE, DQUtilities$PanelField.PERCENTAGE_RANGE,
            DQUtilities$PanelField.WK52_HIGH, DQUtilities$PanelField.WK52_LOW, DQUtilities$PanelField.WK52_PRE_RANGE, DQUtilities$PanelField.LAST_TRADE),
    /**
     * Dividend and earnings fields appear only in this panel.
     */
    US_EU_HIS("US_EU_HIS", DQUtilities$PanelField.RANGE, DQUtilities$PanelField.PERCENTAGE_RANGE,
            DQUtilities$PanelField.SPREAD, DQUtilities$PanelField.PERCENTAGE_SPREAD, DQUtilities$PanelField.WK52_HIGH, DQUtilities$PanelField.WK52_LOW, DQUtilities$PanelField.WK52_PRE_RANGE,
            DQUtilities$PanelField.EX_DIV_DATE, DQUtilities$PanelField.DIV_YIELD, DQUtilities$PanelField.PE_RATIO, DQUtilities$PanelField.ESP_LAST_12M);

    private String id;
    private List<DQUtilities$PanelField> fieldList;

    DQUtilities$HistoryPanel(String id, DQUtilities$PanelField... fields) {
        this.id = id;
        // Fixed-size list backed by the varargs array; callers cannot add or remove fields.
        this.fieldList = Arrays.asList(fields);
    }

    final String getId() {
        return id;
    }

    final List<DQUtilities$PanelField> getFieldList() {
        return fieldList;
    }
}
