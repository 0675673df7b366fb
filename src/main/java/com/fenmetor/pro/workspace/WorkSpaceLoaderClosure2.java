/*
 * Defers one call that passes false and true to changeNavigatorState on a workspace container. The
 * container is cast to NavigatorStateListener inside run, so a container that does not implement
 * that interface throws ClassCastException only when run executes, not at construction.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.ui.NavigatorStateListener;
import com.fenmetor.pro.ui.WorkspaceContainer;

class WorkSpaceLoaderClosure2 implements Runnable {
    
    final WorkspaceContainer pageRootComponent;
    
    final WorkSpaceLoader workSpaceLoader;
    
    WorkSpaceLoaderClosure2(WorkSpaceLoader workSpaceLoader, WorkspaceContainer pageRootComponent) {
        this.workSpaceLoader = workSpaceLoader;
        this.pageRootComponent = pageRootComponent;
    }

    @Override
    public void run() {
        ((NavigatorStateListener)this.pageRootComponent).changeNavigatorState(false, true);
    }
}
