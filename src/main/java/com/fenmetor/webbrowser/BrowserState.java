package com.fenmetor.webbrowser;

import com.google.gson.annotations.SerializedName;

public class BrowserState {

    // stored JSON keeps the key "a"
    @SerializedName("a")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
