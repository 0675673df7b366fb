/*
 * Stand-in for the embedded web browser's popup container: what a PopupHandler would return to
 * show a popup inside the program. Every caller opens popups elsewhere and returns null, so it
 * has no members.
 */
package com.teamdev.jxbrowser.chromium;

public interface PopupContainer {
}
