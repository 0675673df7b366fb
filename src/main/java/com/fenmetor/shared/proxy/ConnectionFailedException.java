/*
 * Checked exception that carries a DfnProxy.ErrorType, uses that type's localized text as its
 * message and returns the type to callers for handling.
 */
package com.fenmetor.shared.proxy;

public class ConnectionFailedException extends Exception {

    private DfnProxy.ErrorType proxyErrorType;

    public ConnectionFailedException(DfnProxy.ErrorType proxyErrorType) {
        super(proxyErrorType.getString());
        this.proxyErrorType = proxyErrorType;
    }

    public DfnProxy.ErrorType getProxyErrorType() {
        return proxyErrorType;
    }
}
