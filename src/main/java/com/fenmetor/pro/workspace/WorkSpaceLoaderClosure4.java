/*
 * Writes the captured string to WorkSpaceLoader.filePath through the shared FileSystemManager when
 * run, unless one of three loader or settings flags is set.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.Settings;

class WorkSpaceLoaderClosure4 implements Runnable {
    
    final String stringToWrite;
    
    final WorkSpaceLoader workSpaceLoader;
    
    WorkSpaceLoaderClosure4(WorkSpaceLoader workSpaceLoader, String stringToWrite) {
        this.workSpaceLoader = workSpaceLoader;
        this.stringToWrite = stringToWrite;

    }

    @Override
    public void run() {
        // The three flags are checked at run time. An available updated profile, which some other
        // writers in this package check, does not block this write.
        if (!WorkSpaceLoader.isSharedWorkspaceLoad && !WorkSpaceLoader.isCustomProfileLoaded && !Settings.isIsWorkspaceImportMode()) {
            FileSystemManager.getSharedInstance().writeFile(WorkSpaceLoader.filePath, stringToWrite, false);

        }
    }
}
