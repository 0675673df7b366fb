package com.fenmetor.detatilquote;

import java.util.Arrays;
import java.util.List;

/**
 * Intraday panel field sets per asset class, listed in display order.
 */
public enum DQUtilities$IntradayPanel {
    IN_INTR("IN_INTR", DQUtilities$PanelField.OPEN, DQUtilities$PanelField.HIGH,
            DQUtilities$PanelField.LOW, DQUtilities$PanelField.PREV_CLOSED, DQUtilities$PanelField.VOLUME, DQUtilities$PanelField.TURNOVER, DQUtilities$PanelField.NO_OF_TRADES,
            DQUtilities$PanelField.CASH_IN_VOLUME, DQUtilities$PanelField.CASH_IN_TURNOVER, DQUtilities$PanelField.CASH_IN_PERCENTAGE,
            DQUtilities$PanelField.AVG_CASH_FLOW_3DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_5DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_8DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_10DAYS),
    EQ_INTR("EQ_INTR", DQUtilities$PanelField.OPEN, DQUtilities$PanelField.HIGH,
            DQUtilities$PanelField.LOW, DQUtilities$PanelField.CLOSE, DQUtilities$PanelField.PREV_CLOSED, DQUtilities$PanelField.VWAP, DQUtilities$PanelField.LAST_QTY,
            DQUtilities$PanelField.VOLUME, DQUtilities$PanelField.TURNOVER, DQUtilities$PanelField.NO_OF_TRADES, DQUtilities$PanelField.BID_OFFER_RATIO,
            DQUtilities$PanelField.MARKETCAP_MILLION, DQUtilities$PanelField.CASH_IN_VOLUME, DQUtilities$PanelField.CASH_IN_TURNOVER, DQUtilities$PanelField.CASH_IN_PERCENTAGE,
            DQUtilities$PanelField.AVG_CASH_FLOW_3DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_5DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_8DAYS, DQUtilities$PanelField.AVG_CASH_FLOW_10DAYS),
    /**
     * PanelField.NULL fills the ninth slot; removing it changes the option panel's field count and
     * may shift the layout.
     */
    OP_INTR("OP_INTR", DQUtilities$PanelField.OPEN, DQUtilities$PanelField.HIGH,
            DQUtilities$PanelField.LOW, DQUtilities$PanelField.PREV_CLOSED, DQUtilities$PanelField.VOLUME, DQUtilities$PanelField.BID_OFFER_RATIO, DQUtilities$PanelField.OPEN_INTEREST,
            DQUtilities$PanelField.CHANGE_OPEN_INT, DQUtilities$PanelField.NULL),
    /**
     * Bond bid price and quantity are shown here; the matching ask fields are in BON_HIS.
     */
    BON_INTR("BON_INTR", DQUtilities$PanelField.COUPON_RATE, DQUtilities$PanelField.FACE_VALUE,
            DQUtilities$PanelField.BEST_BID, DQUtilities$PanelField.BEST_BID_QTY, DQUtilities$PanelField.COUPON_DAY_COUNT, DQUtilities$PanelField.ISSUED_AMOUNT),
    FOR_INTR("FOR_INTR", DQUtilities$PanelField.OPEN, DQUtilities$PanelField.HIGH,
            DQUtilities$PanelField.LOW, DQUtilities$PanelField.PREV_CLOSED, DQUtilities$PanelField.SPREAD, DQUtilities$PanelField.PERCENTAGE_SPREAD),
    FUTURE_INTR("FUTURE_INTR", DQUtilities$PanelField.OPEN, DQUtilities$PanelField.HIGH,
            DQUtilities$PanelField.LOW, DQUtilities$PanelField.PREV_CLOSED, DQUtilities$PanelField.VOLUME, DQUtilities$PanelField.BID_OFFER_RATIO,
            DQUtilities$PanelField.OPEN_INTEREST, DQUtilities$PanelField.CHANGE_OPEN_INT),
    COM_INTR("COM_INTR", DQUtilities$PanelField.OPEN, DQUtilities$PanelField.HIGH, DQUtilities$PanelField.LOW,
            DQUtilities$PanelField.PREV_CLOSED, DQUtilities$PanelField.SPREAD, DQUtilities$PanelField.PERCENTAGE_SPREAD),
    US_EU_INTR("US_EU_INTR", DQUtilities$PanelField.OPEN, DQUtilities$PanelField.HIGH, DQUtilities$PanelField.LOW,
            DQUtilities$PanelField.PREV_CLOSED, DQUtilities$PanelField.VWAP, DQUtilities$PanelField.LAST_QTY, DQUtilities$PanelField.VOLUME, DQUtilities$PanelField.TURNOVER, DQUtilities$PanelField.NO_OF_TRADES,
            DQUtilities$PanelField.BID_OFFER_RATIO, DQUtilities$PanelField.MARKETCAP_MILLION);

    private String id;
    private List<DQUtilities$PanelField> fieldList;

    DQUtilities$IntradayPanel(String id, DQUtilities$PanelField... fields) {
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
