/*
 * Deletes one plugin through the context and reports the outcome. The screen's progress pane is
 * always hidden afterwards. Only when deletePlugin returns true does each menu bar get
 * reloadMyStocks and a confirmation with the component type and name appear.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;

import javax.swing.JOptionPane;

/**
 * Deletes a single plugin and reports the result to the user.
 */
class NavigatorContextClosure8 implements Runnable {
    final int cmpId;
    final NavigatorTreeNodeObject nodeObj;
    final int screenId;
    final String cmpType;
    final WorkSpaceComponent cmp;
    final NavigatorContext context;

    NavigatorContextClosure8(NavigatorContext context, int cmpId, NavigatorTreeNodeObject nodeObj, int screenId, String cmpType, WorkSpaceComponent cmp) {
        this.context = context;
        this.cmpId = cmpId;
        this.nodeObj = nodeObj;
        this.screenId = screenId;
        this.cmpType = cmpType;
        this.cmp = cmp;
    }

    @Override
    public void run() {
        boolean updated = false;
        try {
            // An exception leaves updated false, so no reload or message follows.
            updated = context.deletePlugin(cmpId, nodeObj, true);
        } catch (Exception ex) {
            DFNLogger.error(NavigatorContext.class, "", ex);
        }
        ProgressPane.getSharedInstanceForScreen(screenId).hide();

        if (updated) {
            TopMenuBar tmb[] = UIContext.getSharedInstance().getMenuBars();
            int i = 0;
            for (int j = tmb.length; i < j; i++) {
                TopMenuBar menubar = tmb[i];
                menubar.reloadMyStocks();
            }

            // The message format receives the type passed in and the workspace component's name.
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT_SUCCESSFULL"), new Object[]{
                cmpType, cmp.getName()
            }
            ), Language.getString("DELETE"), JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
