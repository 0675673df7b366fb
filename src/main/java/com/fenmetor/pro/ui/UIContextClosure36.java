/*
 * Runnable that sends the given workspace XML through ContentDataRequests.updateTheWorkspace,
 * using the shared workspace id from WorkSpaceLoader and an empty third argument, so the request
 * can be run later.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

class UIContextClosure36 implements Runnable {
    final String workspaceXml;
    final UIContext outerContext;
    
    UIContextClosure36(final UIContext outerContext, final String workspaceXml) {
        this.outerContext = outerContext;
        this.workspaceXml = workspaceXml;
    }
    
    @Override
    public void run() {
        ContentDataRequests.updateTheWorkspace(this.workspaceXml, WorkSpaceLoader.getSharedWorkspaceId(), "");
    }
}
