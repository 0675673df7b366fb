/*
 * Stand-in for the Windows DDE library's DDEML error (com.pretty_tools.dde.DDEMLException): the
 * Windows DDE management library could not be used, for example on a system that is not Windows.
 */
package com.pretty_tools.dde;

public class DDEMLException extends DDEException {

    public DDEMLException(String message) {
        super(message);
    }
}
