/*
 * Creates a copy of the current watchlist window through ModuleLauncher and titles it as a copy of
 * the source. The source's title is used, or its language-ID string when it has no title. The
 * source panel's predefined state is switched off around the duplication call and back on
 * afterwards, and the source is marked as duplicated. The new panel is looked up by its returned
 * frame id, flagged as a duplication, retitled and returned, or null is returned when a
 * JsonParseException occurs.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.JsonParseException;

public class DuplicateWatchlistAction {

    public static WatchlistPanel duplicate(WatchlistMediator context) {

        AbstractPlugin duplicatePlugin = null;
        WatchlistPanel duplicatePlFrame = null;
        try {
            context.getWatchlistPanel().setStatePreDefined(false);

            context.getWatchlistPanel().setDuplicated(true);
            // The title is built from the source panel before duplication, for example the copy-of
            // prefix, a space, then the source title.
            String duplicateTabTitle = Language.getString("WATCHLIST_COPY_OF") + " " + (context.getWatchlistPanel().getWatchlistTitle() != null ? context.getWatchlistPanel().getWatchlistTitle() : Language.getString(context.getWatchlistPanel().getLanguageID()));
            int frameID = context.getWatchlistPanel().getPluginId();
            int pluginID = context.getWatchlistPanel().getScreenId();
            int newFrameID = ModuleLauncher.duplicatePlugin(frameID, pluginID, true);
            context.getWatchlistPanel().setStatePreDefined(true);
            // Only JsonParseException is caught; other exceptions, including a failed cast,
            // propagate to the caller.
            duplicatePlugin = WorkspaceContext.getWorkspacePlugin(newFrameID);
            ((WatchlistPanel) duplicatePlugin).setDuplication(true);
            ((WatchlistPanel) duplicatePlugin).setWatchlistTitle(duplicateTabTitle);
            ((WatchlistPanel) duplicatePlugin).setTitle(duplicateTabTitle);
            duplicatePlFrame = (WatchlistPanel) duplicatePlugin;
            return duplicatePlFrame;
        } catch (JsonParseException e) {
            DFNLogger.error(DuplicateWatchlistAction.class, "", e);
        }
        return null;
    }
}
