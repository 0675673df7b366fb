// Stand-in for the market-data SDK's MMDIException: thrown by the web-content and history calls when a request fails; the I/O error is its cause.
package com.mubasher.mmdi.exception;

public class MMDIException extends Exception {

    public MMDIException(String message) {
        super(message);
    }

    public MMDIException(String message, Throwable cause) {
        super(message, cause);
    }
}
