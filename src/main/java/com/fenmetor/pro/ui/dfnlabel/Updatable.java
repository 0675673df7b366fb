package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;

import java.awt.Container;

/**
 * A component that shows one field of a data store record and is refreshed by the data label
 * updater: the field is named by its source (the data store id), name and type, and the record by
 * the symbol key (or the plugin's symbol when it has none).
 */
public interface Updatable {

    Container getParentContainer();

    String getSymbolKey();

    void setExchange(String exchange);

    /**
     * Data store id of the field. Together with the name and type, it identifies which field the
     * updater reads for this component.
     */
    int getFieldSource();

    String getFieldName();

    int getFieldType();

    /**
     * Shows the value, formatted with the given format when it is not null.
     */
    void setUnformatedText(Object value, DfnDecimalFormat format);

    /**
     * Shows a date or time value converted to the time zone of the given exchange.
     */
    void setUnformatedText(Object value, String exchange, DfnDecimalFormat format);
}
