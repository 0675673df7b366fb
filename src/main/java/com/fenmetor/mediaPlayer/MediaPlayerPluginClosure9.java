/*
 * Rebuilds the plugin layout with a narrow "25" column for the streams pane and the rest for the
 * browser panel, then records the collapsed state.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.ui.shared.FlexGridLayout;

class MediaPlayerPluginClosure9 implements Runnable {
	final MediaPlayerPlugin owner;

	MediaPlayerPluginClosure9(MediaPlayerPlugin plugin) {
		this.owner = plugin;
	}

	public void run() {
		owner.setLayout(new FlexGridLayout(new String[] { "25", "100%" }, new String[] { "100%" }));
		owner.add(owner.streamsPane);
		owner.add(owner.browserPanel);
		// This sets 0, and the expanded layout sets 1.
		MediaPlayerConifg.getSingletonInstance().setStreamsExpanded(0);
	}
}
