package com.fenmetor.mediaPlayer;

/**
 * One media stream: its address and the title shown in the stream lists. Saved with the
 * workspace settings.
 */
public class StreamConfig {

    private String url;
    private String title;

    public StreamConfig(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Lists and combo boxes render an entry through toString, so they show the title rather
        // than the address.
        return title;
    }
}
