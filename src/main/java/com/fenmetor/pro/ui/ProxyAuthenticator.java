/*
 * An Authenticator that answers every credential request with the one user name and password given
 * at construction.
 */
package com.fenmetor.pro.ui;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class ProxyAuthenticator
  extends Authenticator
{
  private PasswordAuthentication credentials;
  final UIContext context;
  
  ProxyAuthenticator(UIContext uiContext, String username, String password)
  {
    context = uiContext;
    // A null password becomes an empty char array, so toCharArray is never called on null.
    credentials = new PasswordAuthentication(username, password == null ? new char[0] : password.toCharArray());
  }
  
  protected PasswordAuthentication getPasswordAuthentication()
  {
    return credentials;
  }
}
