package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the plot list on the style tab.
 */
class IndicatorStyleTabScrollBarUI extends ScrollBarUi {
    final IndicatorFormatDialog owner;

    /**
     * Only keeps the owning dialog; all drawing comes from ScrollBarUi.
     */
    IndicatorStyleTabScrollBarUI(IndicatorFormatDialog owner) {
        this.owner = owner;
    }
}
