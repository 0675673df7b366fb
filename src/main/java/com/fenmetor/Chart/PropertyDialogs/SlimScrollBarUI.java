package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ScrollBarUi;

/**
 * Thin scroll bar of the arrow and tick symbol lists in the strategy editor.
 */
class SlimScrollBarUI extends ScrollBarUi {
    /**
     * The strategy editor that uses this scroll bar. It is set once, when the scroll bar is built.
     */
    final StrategyEditorDialog owner;

    SlimScrollBarUI(StrategyEditorDialog owner) {
        this.owner = owner;
    }
}
