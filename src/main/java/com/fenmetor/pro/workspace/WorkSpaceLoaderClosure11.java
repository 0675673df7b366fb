/*
 * Writes the captured profile string to WorkSpaceLoader.filePath through the shared
 * FileSystemManager when run. The write is skipped during a shared workspace load, a custom
 * profile load, an available updated profile or workspace import mode.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.Settings;

class WorkSpaceLoaderClosure11 implements Runnable {

    final String profileString;
    
    final WorkSpaceLoader workSpaceLoader;
    
    WorkSpaceLoaderClosure11(WorkSpaceLoader workSpaceLoader, String profileString) {
        this.workSpaceLoader = workSpaceLoader;
        this.profileString = profileString;
    }

    @Override
    public void run() {
        // The four flags are read when run executes, not when the object is built, so a flag set
        // in between still blocks the write.
        if (!WorkSpaceLoader.isSharedWorkspaceLoad && !WorkSpaceLoader.isCustomProfileLoaded && !Settings.isIsUpdatedProfileAvailable() && !Settings.isIsWorkspaceImportMode()) {
            FileSystemManager.getSharedInstance().writeFile(WorkSpaceLoader.filePath, profileString, false);
        }
    }
}
