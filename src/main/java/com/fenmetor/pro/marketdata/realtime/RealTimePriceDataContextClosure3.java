package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.BrowserInvoker;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens the installation guide link of the meta-file error message in the browser.
 */
final class RealTimePriceDataContextClosure3 implements HyperlinkListener {

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Reacts to clicks only; hover events and links without a parsable URL are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            BrowserInvoker.invokeURL(e.getURL().toString());
        }
    }
}
