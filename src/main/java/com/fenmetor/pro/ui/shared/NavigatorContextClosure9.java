/*
 * Deletes one or more workspace components through NavigatorContext.deletePlugin when run, then
 * drops the watchlist singleton and watchlist plugin entries from WorkspaceContext and hides the
 * screen's progress pane. On success it reloads every menu bar's stock list and may show a
 * confirmation dialog. When componentsCopy is non-empty each listed component is deleted, and cmp
 * is used only for the cleanup and the message. When it is empty, cmp itself is deleted. All
 * inputs are fixed at construction.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.ArrayList;

import javax.swing.JOptionPane;

class NavigatorContextClosure9 implements Runnable{

    /**
     * Elements must be WorkSpaceComponent instances, since each is cast before the guarded delete
     * call.
     */
    final ArrayList componentsCopy;
    final WorkSpaceComponent cmp;
    final int watchlistPluginID;
    final int screenId;
    final boolean showConfirmation;
    final String cmpType;
    final NavigatorContext navigatorContext;
    NavigatorContextClosure9(NavigatorContext navigatorContext,final ArrayList componentsCopy,final WorkSpaceComponent cmp, int watchlistPluginID, int screenId, boolean showConfirmation, String cmpType){

        this.navigatorContext =  navigatorContext;
        this.componentsCopy = componentsCopy;
        this.cmp = cmp;
        this.watchlistPluginID = watchlistPluginID;
        this.screenId = screenId;
        this.showConfirmation = showConfirmation;
        this.cmpType = cmpType;

    }
    public void run() {
        // Holds only the outcome of the last delete that returned. With three components where the
        // first two succeed and the third returns false, the menu reload and message are skipped;
        // if the third throws instead, the second's true is kept.
        boolean isSingleSuccess = false;
        if (componentsCopy.size() > 0) {
            for (int i = 0; i < componentsCopy.size(); i++) {
                WorkSpaceComponent sc = (WorkSpaceComponent) componentsCopy.get(i);
                try {
                    NavigatorTreeNodeObject selectedNode = WorkspaceContext.getNode(sc.getId());
                    isSingleSuccess = navigatorContext.deletePlugin(sc.getId(), selectedNode, true);
                } catch (Exception ex) {
                    DFNLogger.error(NavigatorContext.class, "", ex);
                }
            }
        } else {
            // As in the loop above, an exception here is logged so the cleanup and
            // progress-pane hide below still run.
            try {
                NavigatorTreeNodeObject selectedNode = WorkspaceContext.getNode(cmp.getId());
                isSingleSuccess = navigatorContext.deletePlugin(cmp.getId(), selectedNode, true);
            } catch (Exception ex) {
                DFNLogger.error(NavigatorContext.class, "", ex);
            }
        }
        // Cleanup runs whatever the delete outcome, and always uses cmp and watchlistPluginID,
        // even when the list was deleted.
        WorkspaceContext.removeWatchlistSingaltonInstance(cmp);
        WorkspaceContext.removeWatchlistPlugin(watchlistPluginID);

        // Hidden before the success check, so the progress pane also goes away when deletion
        // fails.
        ProgressPane.getSharedInstanceForScreen(screenId).hide();
        if (isSingleSuccess) {
            TopMenuBar menuBars[] = UIContext.getSharedInstance().getMenuBars();
            for (TopMenuBar mb : menuBars) {
                mb.reloadMyStocks();
            }
            // The localized template is filled with cmpType and then cmp's name, so in list mode
            // the message names cmp rather than each deleted item.
            if (showConfirmation) {
                String message = Language.getString("MSG_DELETE_COMPONENT_SUCCESSFULL");
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(message, cmpType, cmp.getName()), Language.getString("DELETE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
