package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the plot list on the style tab.
 */
class JClosure18 extends ScrollBarUi {
    final IndicatorFormatDialog owner;

    /**
     * Only the owner is kept; all painting comes from ScrollBarUi.
     */
    JClosure18(IndicatorFormatDialog owner) {
        this.owner = owner;
    }
}
