/*
 * Contract for a trade label that TradeDataLabelUpdater can refresh. The group and response types
 * select a data store, the custom key can override the plugin's symbol key, and the field name
 * selects which value is written. The parent container's visibility decides whether the label is
 * updated.
 */
package com.fenmetor.pro.tradedata.dataupdate;

import com.fenmetor.pro.shared.DfnDecimalFormat;

import java.awt.Color;
import java.awt.Container;

/**
 * This interface can be used to make data elements updatable by TradeDataLabelUpdater
 *
 */
public interface TradeUpdatable {
    int getTradeGroupType();
    int getTradeResponseType();
    String getAccountID();

    void setTradeGroupType(int tradeGroupType);
    void setTradeResponseType(int tradeResponseType);
    void setAccountID(String accountID);
    void setFieldName(String fieldName);
    String getFieldName();

    /**
     * Receives a raw value and an optional number format; the updater passes null for text values
     * such as statuses or currencies.
     */
    void setUnformatedText(Object value, DfnDecimalFormat format);
    void setUnformatedText(Object value, String format, DfnDecimalFormat dfnDecimalFormat);
    /**
     * Same as the two-argument form but also sets a text colour, which the updater uses to mark
     * the coverage level.
     */
    void setUnformatedText(Object value, DfnDecimalFormat format, Color color);

    Container getParentContainer();

    String getCustomKey();

    void setCustomKey(String value);
}
