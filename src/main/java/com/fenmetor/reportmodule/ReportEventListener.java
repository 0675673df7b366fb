package com.fenmetor.reportmodule;

import java.util.Date;

/**
 * Callbacks from a Report to the component that owns it.
 */
public interface ReportEventListener {
    void fireExchangeChanged(String newExchange);

    void fireExchangeDynamicReportChanged(String newExchange);

    void fireDateChanged(Date newDate);

    void reportReloading();

    void reportExporting();

    /**
     * A date picked for the selected exchange: the exchange is applied first, then the date.
     */
    default void fireReportLoading(Date date, String exchange) {
        fireExchangeChanged(exchange);
        fireDateChanged(date);
    }
}
