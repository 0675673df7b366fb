package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a signal row opens a chart window of the page's symbol, to study the signal
 * at full size.
 */
class TechScoreRowListener extends MouseAdapter {

    private final TechnicalScore plugin;

    TechScoreRowListener(TechnicalScore plugin) {
        this.plugin = plugin;
    }

    public void mouseClicked(MouseEvent e) {
        // Only a double click opens anything, and only when the page has a symbol. A single click
        // does nothing.
        if (e.getClickCount() == 2 && plugin.getSymbolSearchedObject() != null) {
            // The chart opens on the screen that is current at the time of the click.
            ModuleLauncher.openNewModuleWithSymbol("ID_CHART", "", plugin.getSymbolSearchedObject(),
                    UIContext.getSharedInstance().getCurrentScreenId());
        }
    }
}
