/*
 * Supplies a localised tooltip for the collapse control of a collapsible pane. Only the collapse
 * tooltip key is replaced; every other key, and null, falls back to the parent lookup.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.pane.CollapsiblePane;

class TooltipCollapsiblePane extends CollapsiblePane {
    final DepthByPriceWindow window;

    public String getResourceString(String key) {
        if (key != null && key.equals("CollapsiblePane.collapseToolTip"))
            return Language.getString("COLLAPSIBLEPANETOOLTIP");
        return super.getResourceString(key);
    }

    TooltipCollapsiblePane(DepthByPriceWindow window) {
        this.window = window;
    }
}
