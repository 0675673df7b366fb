// Stand-in for the market-data SDK's DCPRequestType: the HTTP method a web-service request uses.
package com.mubasher.mmdi.contribution;

public enum DCPRequestType {
    POST
}
