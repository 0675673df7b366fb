package com.fenmetor.ticker;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for symbol ticker
 * Opens the detail quote of the clicked symbol on a left click and the right click menu on a right click
 */
class SymbolTickerClosure extends MouseAdapter {
    /**
     * Ticker whose stockQueue and selection are read and updated by this listener.
     */
    final SymbolTicker symbolTicker;

    public void mouseClicked(MouseEvent me) {
        int mouseXPos = me.getX();

        //Determine which symbol is selected.
        if (symbolTicker.stockQueue.size() <= 0) {
            // An empty queue clears the selection, so a left click then does nothing.
            symbolTicker.selectedSymbol = null;
        }

        for (SymbolTickerPaintObject stock : symbolTicker.stockQueue) {
            // Unlike the news ticker, the hit area has no trailing gap. A click between symbols
            // clears the selection because the else branch resets it for each entry that misses.
            if (mouseXPos >= stock.getXPos() && mouseXPos < (stock.getXPos() + stock.getStrWidth())) {
                symbolTicker.selectedSymbol = stock;
                break;
            } else {
                symbolTicker.selectedSymbol = null;
            }
        }

        //If the selected button is right button, Open the right click menu.
        if (me.getButton() == MouseEvent.BUTTON3) {
            TickerRightClickMenu.getInstanceForScreen(symbolTicker.ticker.getScreenId()).showRightClickMenu(me, "SYMBOL", symbolTicker.indexOnTicker, symbolTicker.ticker);
        } else { //if left button is selected, open the new data module
            // The quote opens on a separate thread and reads selectedSymbol when it runs, not when
            // the click happened.
            Runnable rightClickRunnable = new Runnable() {

                public void run() {
                    if (symbolTicker.selectedSymbol != null) {
                        ModuleLauncher.openNewModuleWithSymbol("ID_DETAIL_QUOTE", null,
                                SharedMethods.getSymbolSearchObject(symbolTicker.selectedSymbol.getSymbolString(), symbolTicker.selectedSymbol.getExchange(),
                                        symbolTicker.selectedSymbol.getContributor(), true), symbolTicker.ticker.getScreenId());
                    }
                }
            };
            Thread rightClickThread = new Thread(rightClickRunnable, "SymbolTickerOpenSymbolQuote");
            rightClickThread.start();
        }
    }

    public void mouseEntered(MouseEvent me) {
        // Hovering pauses scrolling. mouseExited resumes it only when no popup is showing.
        symbolTicker.tickerPlayed = false;
        symbolTicker.mouseOver = true;
        symbolTicker.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent me) {
        if (!symbolTicker.isPopupVisible()) {
            symbolTicker.tickerPlayed = true;
        }
        symbolTicker.mouseOver = false;
        symbolTicker.setCursor(Cursor.getDefaultCursor());
    }

    SymbolTickerClosure(SymbolTicker symbolTicker) {
        super();
        this.symbolTicker = symbolTicker;
    }
}
