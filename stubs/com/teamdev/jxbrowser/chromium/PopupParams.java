/*
 * Stand-in for the embedded web browser's popup parameters: the address the page asked to open
 * in a new window.
 */
package com.teamdev.jxbrowser.chromium;

public class PopupParams {

    private final String url;

    PopupParams(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
