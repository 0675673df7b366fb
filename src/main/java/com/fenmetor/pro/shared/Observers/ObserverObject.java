package com.fenmetor.pro.shared.Observers;

/**
 * A change message: the key it concerns (e.g. a symbol key) and its data (e.g. a read state).
 */
public class ObserverObject {

    /**
     * Both fields stay null until set; receivers get whatever the sender filled in.
     */
    private String key;
    private Object data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
