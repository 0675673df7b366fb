/*
 * Rebuilds the plugin layout with a "160" column for the streams pane and the rest for the browser
 * panel, then records the expanded state.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.ui.shared.FlexGridLayout;

class MediaPlayerPluginClosure8 implements Runnable {
	final MediaPlayerPlugin owner;

	MediaPlayerPluginClosure8(MediaPlayerPlugin plugin) {
		this.owner = plugin;
	}

	public void run() {
		owner.setLayout(new FlexGridLayout(new String[] { "160", "100%" }, new String[] { "100%" }));
		owner.add(owner.streamsPane);
		owner.add(owner.browserPanel);
		// This sets 1, and the collapsed layout sets 0.
		MediaPlayerConifg.getSingletonInstance().setStreamsExpanded(1);
	}
}
