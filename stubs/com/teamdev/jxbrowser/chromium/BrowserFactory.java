/*
 * Stand-in for the embedded web browser's factory (com.teamdev.jxbrowser.chromium.BrowserFactory):
 * makes a new Browser, which shows pages in a Swing HTML pane instead of a Chromium renderer.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserFactory {

    private BrowserFactory() {
    }

    public static Browser create() {
        return new Browser();
    }
}
