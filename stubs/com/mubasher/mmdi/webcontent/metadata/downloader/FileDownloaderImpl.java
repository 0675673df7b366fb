// Stand-in for the market-data SDK's FileDownloaderImpl: the meta-file downloader the program makes
// before sign-in (no argument) and after it (true). The tasks that use it are not in the project
// yet, so it only holds which of the two it is.
package com.mubasher.mmdi.webcontent.metadata.downloader;

public class FileDownloaderImpl {

    private final boolean afterAuthentication;

    public FileDownloaderImpl() {
        this(false);
    }

    public FileDownloaderImpl(boolean afterAuthentication) {
        this.afterAuthentication = afterAuthentication;
    }
}
