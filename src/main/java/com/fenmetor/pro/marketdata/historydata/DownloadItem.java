/*
 * Holds the serializable state of one downloadable entry: a checked flag, name, type, checksum
 * string, byte size, a progress counter and three short status values. Setting the size through
 * setSize also recomputes a transient sleep interval from it. The interval is not serialized, and
 * because this class is itself Serializable its initializer does not run on deserialization, so a
 * restored item reads 0 until setSize is called again.
 */
package com.fenmetor.pro.marketdata.historydata;

import java.io.Serializable;

public abstract class DownloadItem implements Serializable {
    private boolean checked = false;
    private String fileName;
    private String fileType;
    private String md5;
    /**
     * Package-private, so assigning it directly skips updateSleepInterval and leaves the interval
     * matching the old size.
     */
    int size;
    private int progress = 0;
    private short download = 0;
    private short open = 0;
    private short export = 0;
    /**
     * Starts at 8, the value for the smallest size band, so an item whose size was never set
     * behaves like a small one.
     */
    private transient int sleepInterval = 8;


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        updateSleepInterval();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public short getDownload() {
        return download;
    }

    public void setDownload(short download) {
        this.download = download;
    }

    public short getOpen() {
        return open;
    }

    public void setOpen(short open) {
        this.open = open;
    }

    public short getExport() {
        return export;
    }

    public void setExport(short export) {
        this.export = export;
    }

    /**
     * Adds 2 per call with no upper bound; for example, 50 calls from 0 give 100.
     */
    public void increaseProgress() {
        progress = progress + 2;
    }


    // Larger files get a longer sleep interval
    private final void updateSleepInterval() {
        // Integer division truncates, so 10239 bytes gives 9 KB and the value 8, while 10240 bytes
        // gives 10 KB and the value 24; a negative size also lands in the first band.
        int sizeInKb = size / 1024;
        if (sizeInKb < 10) {
            sleepInterval = 8;
        } else if (sizeInKb < 100) {
            sleepInterval = 24;
        } else if (sizeInKb < 1000) {
            sleepInterval = 40;
        } else if (sizeInKb >= 1000) {
            sleepInterval = 48;
        }
    }

    public int getSleepInterval() {
        return sleepInterval;
    }
}
