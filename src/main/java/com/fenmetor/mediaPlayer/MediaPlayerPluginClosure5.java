/*
 * Opens a fixed web page in the desktop's default browser when clicked.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

class MediaPlayerPluginClosure5 extends MouseAdapter {
	final MediaPlayerPlugin owner;

	MediaPlayerPluginClosure5(MediaPlayerPlugin plugin) {
		this.owner = plugin;
	}

	public void mouseClicked(MouseEvent event) {
		try {
			Desktop.getDesktop().browse(new URL("http://get.adobe.com/flashplayer/").toURI());
		} catch (Exception exception) {
			// Any failure, such as no desktop support or a bad URI, is only logged, so the click
			// quietly does nothing.
			DFNLogger.error(MediaPlayerPlugin.class, "", exception);
		}
	}
}
