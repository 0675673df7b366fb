// Stand-in for the market-data SDK's DCPConfig: the settings of one web-service request (URL,
// method, gzip, caches, timeout, proxy), made with its Builder and used by WSClient.
package com.mubasher.mmdi.contribution;

import java.net.Proxy;

public class DCPConfig {

    final String url;
    final DCPRequestType requestType;
    final boolean gzip;
    final boolean useCaches;
    final int timeout;
    final Proxy proxy;

    private DCPConfig(Builder b) {
        this.url = b.url;
        this.requestType = b.requestType;
        this.gzip = b.gzip;
        this.useCaches = b.useCaches;
        this.timeout = b.timeout;
        this.proxy = b.proxy;
    }

    public static class Builder {
        private final String url;
        private final DCPRequestType requestType;
        private boolean gzip;
        private boolean useCaches;
        private int timeout;
        private Proxy proxy;

        public Builder(String url, DCPRequestType requestType) {
            this.url = url;
            this.requestType = requestType;
        }

        public Builder isGZipEnabled(boolean b) {
            this.gzip = b;
            return this;
        }

        public Builder useCaches(boolean b) {
            this.useCaches = b;
            return this;
        }

        public Builder connectionTimeout(int millis) {
            this.timeout = millis;
            return this;
        }

        public Builder useProxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public DCPConfig build() {
            return new DCPConfig(this);
        }
    }
}
