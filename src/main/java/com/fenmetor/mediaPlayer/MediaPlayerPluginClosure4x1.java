/*
 * Runnable that switches playback to one of the user's own streams. When its URL differs from
 * currentURL on the listener's owner plugin, it clears the predefined list's selection, navigates,
 * and saves the URL as the selected stream with the same split-workspace branch the plugin uses.
 */
package com.fenmetor.mediaPlayer;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.WorkspaceSettingsObject;

class MediaPlayerPluginClosure4x1 implements Runnable {

    final StreamConfig config;
    final MediaPlayerPluginClosure4 listener;

    MediaPlayerPluginClosure4x1(MediaPlayerPluginClosure4 listener, StreamConfig config) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void run() {
        // Same guard as the predefined list's click handler, but here the other list, streamList,
        // has its selection cleared.
        if (!listener.owner.currentURL.equals(this.config.getUrl())) {
            listener.owner.streamList.clearSelection();

            listener.owner.navigate(this.config.getUrl());

            //save the preference
            WorkspaceSettingsObject workspaceSettingsObject = WorkspaceContext.getWorkspaceSettingsObject();
            workspaceSettingsObject.setSelectedStream(this.config.getUrl());
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().saveApplicationSettingString(MediaPlayerPlugin.gson.toJson(workspaceSettingsObject));
            } else {
                WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, 0);
            }
        }
    }
}
