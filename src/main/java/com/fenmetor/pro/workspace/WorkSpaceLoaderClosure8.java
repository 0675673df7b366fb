/*
 * Writes the captured profile string to WorkSpaceLoader.filePath through the shared
 * FileSystemManager when run.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.core.FileSystemManager;

class WorkSpaceLoaderClosure8 implements Runnable {
    
    final String profileString;
    
    final WorkSpaceLoader workSpaceLoader;
    
    WorkSpaceLoaderClosure8(WorkSpaceLoader workSpaceLoader, String profileString) {
        this.workSpaceLoader = workSpaceLoader;
        this.profileString = profileString;
    }

    @Override
    public void run() {
        // Skips the write during a shared workspace load or when a custom profile is loaded, both
        // read at run time; import mode is not checked here.
        if (!WorkSpaceLoader.isSharedWorkspaceLoad && !WorkSpaceLoader.isCustomProfileLoaded) {
            FileSystemManager.getSharedInstance().writeFile(WorkSpaceLoader.filePath, profileString, false);

        }
    }
}
