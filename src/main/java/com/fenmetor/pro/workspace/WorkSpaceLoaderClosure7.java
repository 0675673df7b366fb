/*
 * Writes the captured profile string to WorkSpaceLoader.filePath through the shared
 * FileSystemManager when run.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.core.FileSystemManager;

class WorkSpaceLoaderClosure7 implements Runnable {
    
    final String profileString;
    
    final WorkSpaceLoader workSpaceLoader;
    
    WorkSpaceLoaderClosure7(WorkSpaceLoader workSpaceLoader, String profileString) {
        this.workSpaceLoader = workSpaceLoader;
        this.profileString = profileString;
    }

    @Override
    public void run() {
        // Only a loaded custom profile blocks this write, and the flag is read at run time; shared
        // workspace loads and import mode do not block it.
        if (!WorkSpaceLoader.isCustomProfileLoaded) {
            FileSystemManager.getSharedInstance().writeFile(WorkSpaceLoader.filePath, profileString, false);

        }
    }
}
