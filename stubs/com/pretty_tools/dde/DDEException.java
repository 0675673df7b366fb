/*
 * Stand-in for the Windows DDE library's error (com.pretty_tools.dde.DDEException): a DDE
 * operation failed.
 */
package com.pretty_tools.dde;

public class DDEException extends Exception {

    public DDEException(String message) {
        super(message);
    }
}
