/*
 * Holds the routing fields that the request and response types in this package inherit: a group, a
 * request type and a byte path, plus two independent cache flags. The fields are public, so
 * subclasses and callers often assign them directly rather than through the setters.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class CommonObject {

    public int group;
    public int requestType;
    public byte path;
    /**
     * Defaults to true, so a new object reports that caching is needed until setCacheNeed(false)
     * is called.
     */
    public boolean isCacheNeed = true;
    /**
     * Defaults to false and is independent of isCacheNeed; neither setter changes the other flag.
     */
    public boolean isBypassTheCache = false;

    public CommonObject(int group, int requestType, byte path) {

        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    /**
     * Leaves group, requestType and path at zero, so callers must set them afterwards.
     */
    public CommonObject() {

    }

    public void setGroup(int group) {

        this.group = group;
    }

    public void setRequestType(int requestType) {

        this.requestType = requestType;
    }

    public void setPath(byte path) {

        this.path = path;
    }

    public int getGroup() {

        return group;
    }

    public int getRequestType() {

        return requestType;
    }

    public byte getPath() {

        return path;
    }

    public boolean isCacheNeed() {
        return isCacheNeed;
    }

    public void setCacheNeed(boolean isCacheNeed) {
        this.isCacheNeed = isCacheNeed;
    }

    public boolean isBypassTheCache() {
        return isBypassTheCache;
    }

    public void setBypassTheCache(boolean isBypassTheCache) {
        this.isBypassTheCache = isBypassTheCache;
    }

}
