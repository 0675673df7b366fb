/*
 * Stops the plugin's browser and then hands it to the shared disposal helper.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.shared.SharedMethods;

class MediaPlayerPluginClosure7 implements Runnable {

	final MediaPlayerPlugin owner;

	MediaPlayerPluginClosure7(MediaPlayerPlugin plugin) {
		this.owner = plugin;
	}

	public void run() {
		owner.browser.stop();
		SharedMethods.disposeWebBrowser(owner.browser);
	}
}
