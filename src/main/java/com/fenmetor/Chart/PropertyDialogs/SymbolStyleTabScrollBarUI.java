package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the symbol list on the style tab.
 */
class SymbolStyleTabScrollBarUI extends ScrollBarUi {
    final SymbolFormatDialog owner;

    /**
     * Only keeps the owning dialog; all painting comes from ScrollBarUi unchanged.
     */
    SymbolStyleTabScrollBarUI(SymbolFormatDialog owner) {
        this.owner = owner;
    }
}
