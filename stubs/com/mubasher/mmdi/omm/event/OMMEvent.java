// Stand-in for the market-data SDK's OMMEvent: the outcome of a file download the library ran
// (status 1 downloaded, 3 error) and the file's path.
package com.mubasher.mmdi.omm.event;

public class OMMEvent {

    private final int downloadStatus;
    private final String filePath;

    public OMMEvent(int downloadStatus, String filePath) {
        this.downloadStatus = downloadStatus;
        this.filePath = filePath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getFilePath() {
        return filePath;
    }
}
