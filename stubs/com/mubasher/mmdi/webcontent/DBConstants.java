// Stand-in for the market-data SDK's DBConstants: how a local database connection is asked for.
package com.mubasher.mmdi.webcontent;

public class DBConstants {

    public enum ConnectionType {
        READ
    }
}
