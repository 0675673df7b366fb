// Stand-in for the market-data SDK's MalformatedDICException: thrown when a field value cannot be decoded as the type asked for.
package com.mubasher.mmdi.exception;

public class MalformatedDICException extends Exception {

    public MalformatedDICException(String message) {
        super(message);
    }

    public MalformatedDICException(String message, Throwable cause) {
        super(message, cause);
    }
}
