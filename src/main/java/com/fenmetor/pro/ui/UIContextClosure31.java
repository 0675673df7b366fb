/*
 * Runnable that removes one page and its plugin from the workspace records. It removes the plugin
 * entry by index, then the page from the per-screen workspace page list if it is there, then its
 * page number from the loader, then the page from the per-screen list of all pages, and finally
 * clears the selected plugin.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.List;

class UIContextClosure31 implements Runnable {
    final int pluginIndex;
    final PageObject pageObject;
    final int allPagesIndex;
    final UIContext outerContext;
    
    UIContextClosure31(final UIContext outerContext, final int pluginIndex, final PageObject pageObject, final int allPagesIndex) {
        this.outerContext = outerContext;
        this.pluginIndex = pluginIndex;
        this.pageObject = pageObject;
        this.allPagesIndex = allPagesIndex;
    }
    
    @Override
    public void run() {
        WorkspaceContext.removeWorkspacePlugin(this.pluginIndex);
        final int pageIndex = WorkspaceContext.getWorkspacePageIndex(this.pageObject);
        // getWorkspacePageIndex returns -1 when the page is not listed, and in that case the list
        // is left unchanged.
        if (pageIndex > -1) {
            ((List)WorkspaceContext.getWorkspacePages().get(this.pageObject.getScreenId())).remove(pageIndex);
        }
        // After this call, the all-pages list is trimmed using the stored allPagesIndex, which
        // must still point at this page when the task runs.
        WorkSpaceLoader.getSharedInstance().removePageNo(this.pageObject.getId());
        ((List)WorkspaceContext.getAllPages().get(this.pageObject.getScreenId())).remove(this.allPagesIndex);
        this.outerContext.setSelectedPlugin(null);
    }
}
