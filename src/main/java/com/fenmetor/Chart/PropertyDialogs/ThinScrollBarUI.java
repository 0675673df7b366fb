package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the plot list in the indicator properties dialog.
 */
class ThinScrollBarUI extends ScrollBarUi {
    /**
     * The indicator properties dialog that uses this scroll bar. It is set once, when the scroll
     * bar is built.
     */
    final IndicatorPropertiesDialog owner;

    ThinScrollBarUI(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }
}
