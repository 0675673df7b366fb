package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the symbol list on the style tab.
 */
class QClosure14 extends ScrollBarUi {
    /**
     * The dialog that uses this scroll bar on its style tab. It is set once, when the scroll bar
     * is built.
     */
    final SymbolFormatDialog owner;

    QClosure14(SymbolFormatDialog owner) {
        this.owner = owner;
    }
}
