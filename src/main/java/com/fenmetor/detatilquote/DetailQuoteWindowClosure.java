/*
 * Clears the window's loadingFromSaved flag on the first resize event after it was set; later
 * resizes leave it false.
 */
package com.fenmetor.detatilquote;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DetailQuoteWindowClosure extends ComponentAdapter {
    final DetailQuoteWindow window;

    DetailQuoteWindowClosure(DetailQuoteWindow window) {
        this.window = window;
    }

    @Override
    public void componentResized(ComponentEvent event) {
        if (window.loadingFromSaved) {
            window.loadingFromSaved = false;
        }

    }
}
