package com.fenmetor.pro.workspace;

/**
 * A shared workspace the user accepted, stored as an .acc file in the shared workspace folder.
 */
public class UserSharedWorkspace {
    private final String fileName;
    private final String filePath;

    /**
     * Both values are kept as given, with no check for null or for the .acc extension.
     */
    public UserSharedWorkspace(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
