/*
 * Opens a URL in the browser by first trying the Java Desktop browse action and, where that action
 * is unavailable, launching an OS-specific command. Any failure is logged and not thrown.
 */
package com.fenmetor.pro.shared;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a web address in the user's default browser.
 */
public class BrowserInvoker {

    public static void invokeURL(String url) {
        try {
            // isDesktopSupported must come first, because getDesktop throws when the platform has
            // no desktop support; isSupported(BROWSE) then rules out desktops that cannot browse.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else if (SharedMethods.isWindows()) {
                // The url is passed to ProcessBuilder as a separate argument, so no shell parses
                // it.
                new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
            } else if (SharedMethods.isMacOSX()) {
                new ProcessBuilder("open", url).start();
            } else {
                // Any OS that is neither Windows nor macOS falls back to the xdg-open launcher.
                new ProcessBuilder("xdg-open", url).start();
            }
        } catch (Exception e) {
            // A malformed URL (URISyntaxException) or a process that fails to start ends up here.
            DFNLogger.error(BrowserInvoker.class, "Cannot open " + url, e);
        }
    }
}
