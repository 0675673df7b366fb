/*
 * Handles a click on the stream list by storing the selected stream's URL as the current selection
 * and queuing follow-up work on the Swing event thread with that stream's settings.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class MediaPlayerPluginClosure4 extends MouseAdapter {
	final MediaPlayerPlugin owner;

	MediaPlayerPluginClosure4(MediaPlayerPlugin plugin) {
		this.owner = plugin;
	}

	public void mouseClicked(MouseEvent event) {
		int i = owner.myStreamList.getSelectedIndex();
		// nothing selected, e.g. a click on an empty list
		if (i < 0) {
			return;
		}
		// Row i is read as workspace stream i, so this relies on the list rows following the
		// workspace stream order.
		StreamConfig streamConfig = WorkspaceContext.getWorkspaceSettingsObject().getMediaStreams().get(i);
		MediaPlayerConifg.getSingletonInstance().setSelectedStream(streamConfig.getUrl());
		SwingUtilities.invokeLater(new MediaPlayerPluginClosure4x1(this, streamConfig));
	}
}
