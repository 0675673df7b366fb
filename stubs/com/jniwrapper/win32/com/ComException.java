/*
 * Stand-in for the JNIWrapper COM error (com.jniwrapper.win32.com.ComException): thrown by every
 * COM call of the stand-ins, since this build has no Windows COM bridge.
 */
package com.jniwrapper.win32.com;

public class ComException extends RuntimeException {

    public ComException(String message) {
        super(message);
    }
}
