/*
 * Stand-in for the embedded web browser's popup handler: asked when the page opens a link in a
 * new window (a link with a target other than the page itself).
 */
package com.teamdev.jxbrowser.chromium;

public interface PopupHandler {

    PopupContainer handlePopup(PopupParams params);
}
