package com.fenmetor.shared.proxy;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers proxy log-in requests with the user name and password the user gave.
 */
public class ProxyAuth extends Authenticator {

    private final PasswordAuthentication credentials;

    public ProxyAuth(String userName, String password) {
        // A null password becomes an empty one, since toCharArray cannot be called on null.
        credentials = new PasswordAuthentication(userName, password == null ? new char[0] : password.toCharArray());
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return credentials;
    }
}
