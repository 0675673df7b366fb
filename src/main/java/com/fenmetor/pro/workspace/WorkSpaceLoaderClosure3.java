/*
 * Writes the captured string to WorkSpaceLoader.filePath through the shared FileSystemManager when
 * run.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.core.FileSystemManager;

class WorkSpaceLoaderClosure3 implements Runnable {
    final String stringToWrite;
    final WorkSpaceLoader workSpaceLoader;

    WorkSpaceLoaderClosure3(WorkSpaceLoader workSpaceLoader, String stringToWrite) {
        this.workSpaceLoader = workSpaceLoader;
        this.stringToWrite = stringToWrite;

    }

    @Override
    public void run() {
        // Only a loaded custom profile blocks this write, and the flag is read at run time; shared
        // workspace loads and import mode do not block it.
        if (!WorkSpaceLoader.isCustomProfileLoaded) {
            FileSystemManager.getSharedInstance().writeFile(WorkSpaceLoader.filePath, stringToWrite, false);

        }
    }
}
